/**
 * The friends and ignore lists. loadState 2 is ready; 0 and 1 are the two states before.
 */
public class SocialList {

	int loadState;
	EntryList friends = new EntryList();
	EntryList ignores = new EntryList();

	boolean isReady() {
		return this.loadState == 2;
	}

	void addFriendName(String name) {
		this.addDetails(details(name), true);
	}

	void removeFriendName(String name) {
		this.friends.entries.remove(this.friends.find(details(name)));
	}

	void addIgnoreName(String name) {
		PlayerDetails details = details(name);
		if (!this.ignores.contains(details)) {
			IgnoreEntry entry = new IgnoreEntry();
			entry.details = details;
			this.ignores.entries.add(entry);
		}
	}

	void removeIgnoreName(String name) {
		this.ignores.entries.remove(this.ignores.find(details(name)));
	}

	/**
	 * Adds a friend and answers whether it was added: not when already a friend, nor when on the
	 * ignore list, which showMessage asks to say in the chat.
	 */
	boolean addDetails(PlayerDetails details, boolean showMessage) {
		if (this.ignores.contains(details)) {
			if (showMessage) {
				IgnoreMessages.showIgnoreRemoveMessage(details.getName());
			}

			return false;
		} else if (this.friends.contains(details)) {
			return false;
		} else {
			FriendEntry entry = new FriendEntry();
			entry.details = details;
			this.friends.entries.add(entry);
			return true;
		}
	}

	boolean containsDetails(PlayerDetails details) {
		return this.friends.contains(details) || this.ignores.contains(details);
	}

	/**
	 * Handles FRIEND_LIST_UPDATE (server packet 15, length short first): the server's friends list
	 * replaces the one kept, which is ready from then on. Payload: count (short), then per friend
	 * name (string), previous name (string, empty for none), world (short, 0 when offline) and rank
	 * (byte).
	 */
	void readFriends(Buffer buffer) {
		this.friends.clearAll();
		for (int count = buffer.readShort(); count > 0; --count) {
			FriendEntry friend = new FriendEntry();
			friend.details = details(buffer.readString());
			String previous = buffer.readString();
			friend.previousDetails = previous.isEmpty() ? null : details(previous);
			friend.world = buffer.readShort();
			friend.rank = buffer.readByte();
			this.friends.entries.add(friend);
		}

		this.loadState = 2;
	}

	static PlayerDetails details(String name) {
		return new PlayerDetails(NameUtil.normalizeName(name), PlayerSettings.playerSetting);
	}
}
