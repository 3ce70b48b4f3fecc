/**
 * By world level.
 */
public class WorldLevelComparator extends EntryComparator {

	WorldLevelComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	Comparable key(IgnoreEntry entry) {
		// Entries must be WorldEntry instances; the int level is boxed into an Integer key.
		return ((WorldEntry) entry).getWorldLevel();
	}
}
