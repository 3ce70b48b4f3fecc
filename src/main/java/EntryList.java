import java.util.ArrayList;
import java.util.Comparator;

/**
 * A list of social entries.
 */
public class EntryList {

	final ArrayList<IgnoreEntry> entries = new ArrayList<>();

	int size() {
		return this.entries.size();
	}

	IgnoreEntry get(int index) {
		return this.entries.get(index);
	}

	boolean contains(PlayerDetails details) {
		return false;
	}

	void reset() {
	}

	void addEntry(Comparator comparator) {
	}

	void clearAll() {
	}
}
