import java.util.ArrayList;
import java.util.Comparator;

/**
 * A list of social entries, kept in the order of its comparators.
 */
public class EntryList {

	final ArrayList<IgnoreEntry> entries = new ArrayList<>();
	Comparator order;

	int size() {
		return this.entries.size();
	}

	IgnoreEntry get(int index) {
		return this.entries.get(index);
	}

	IgnoreEntry find(PlayerDetails details) {
		for (IgnoreEntry entry : this.entries) {
			if (details.equals(entry.details)) {
				return entry;
			}
		}

		return null;
	}

	boolean contains(PlayerDetails details) {
		return this.find(details) != null;
	}

	/**
	 * Drops the comparators; the entries keep their order.
	 */
	void reset() {
		this.order = null;
	}

	/**
	 * Orders by the comparators added since the last reset, the first added deciding first, and
	 * sorts the entries by them.
	 */
	void addComparator(Comparator comparator) {
		this.order = this.order == null ? comparator : this.order.thenComparing(comparator);
		this.entries.sort(this.order);
	}

	void clearAll() {
		this.entries.clear();
	}
}
