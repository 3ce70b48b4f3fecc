/**
 * By name.
 */
public class NameComparator extends EntryComparator {

	NameComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	Comparable key(IgnoreEntry entry) {
		// String order is case-sensitive; entries without details sort under an empty name.
		return entry.getName();
	}
}
