/**
 * Whether on the world the settings chose (client.worldId), those not on it first when ascending.
 */
public class LocalWorldComparator extends EntryComparator {

	LocalWorldComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	Comparable key(IgnoreEntry entry) {
		return ((WorldEntry) entry).world == client.worldId;
	}
}
