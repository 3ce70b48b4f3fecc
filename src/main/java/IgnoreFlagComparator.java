/**
 * Whether on the ignore list, those not on it first when ascending.
 */
public class IgnoreFlagComparator extends EntryComparator {

	IgnoreFlagComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	Comparable key(IgnoreEntry entry) {
		return Social.socialList.ignores.contains(entry.getDetails());
	}
}
