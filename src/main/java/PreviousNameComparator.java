/**
 * By previous name.
 */
public class PreviousNameComparator extends EntryComparator {

	PreviousNameComparator(boolean ascending) {
		super(ascending);
	}

	/**
	 * The sort key is getPreviousName; ascending is passed to EntryComparator.
	 */
	@Override
	Comparable key(IgnoreEntry entry) {
		return entry.getPreviousName();
	}
}
