/**
 * By rank.
 */
public class RankComparator extends EntryComparator {

	RankComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	Comparable key(IgnoreEntry entry) {
		// Only WorldEntry entries can be sorted; any other IgnoreEntry throws ClassCastException
		// here.
		return ((WorldEntry) entry).rank;
	}
}
