/**
 * By world number.
 */
public class WorldComparator extends EntryComparator {

	WorldComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	Comparable key(IgnoreEntry entry) {
		// Each entry must be a WorldEntry, or the cast throws ClassCastException.
		return ((WorldEntry) entry).world;
	}
}
