/**
 * Non-members before members, ascending.
 */
public class MemberComparator extends EntryComparator {

	MemberComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	Comparable key(IgnoreEntry entry) {
		// The cast fails unless every compared entry is a StatusEntry.
		return ((StatusEntry) entry).isMember();
	}
}
