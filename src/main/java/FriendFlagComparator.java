/**
 * Whether on the friends list, those not on it first when ascending.
 */
public class FriendFlagComparator extends EntryComparator {

	FriendFlagComparator(boolean ascending) {
		super(ascending);
	}

	@Override
	Comparable key(IgnoreEntry entry) {
		return Social.socialList.friends.contains(entry.getDetails());
	}
}
