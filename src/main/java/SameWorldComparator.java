/**
 * Whether on the world the client is on (client.currentWorldId, from the world list), those not on it first when ascending.
 */
public class SameWorldComparator extends EntryComparator {

	SameWorldComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	Comparable key(IgnoreEntry entry) {
		return ((WorldEntry) entry).world == client.currentWorldId;
	}
}
