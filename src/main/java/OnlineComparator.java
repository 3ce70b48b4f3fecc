/**
 * Offline before online, ascending.
 */
public class OnlineComparator extends EntryComparator {

	OnlineComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	Comparable key(IgnoreEntry entry) {
		// The cast fails unless every compared entry is a StatusEntry.
		return ((StatusEntry) entry).isOnline();
	}
}
