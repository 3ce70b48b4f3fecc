import java.util.Comparator;

/**
 * The orderings of the social lists: each compares one key of two entries, ascending or not.
 */
public abstract class EntryComparator implements Comparator {

	final boolean ascending;

	EntryComparator(boolean ascending) {
		this.ascending = ascending;
	}

	abstract Comparable key(IgnoreEntry entry);

	@Override
	public int compare(Object first, Object second) {
		int order = this.key((IgnoreEntry) first).compareTo(this.key((IgnoreEntry) second));
		return this.ascending ? order : -order;
	}
}
