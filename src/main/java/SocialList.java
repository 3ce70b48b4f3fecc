/**
 * The friends and ignore lists.
 */
public class SocialList {

	int loadState;
	EntryList friends = new EntryList();
	EntryList ignores = new EntryList();

	boolean isReady() {
		return this.loadState == 2;
	}

	void addFriendName(String name) {
	}

	void removeFriendName(String name) {
	}

	void addIgnoreName(String name) {
	}

	void removeIgnoreName(String name) {
	}

	boolean addDetails(PlayerDetails details, boolean flag) {
		return false;
	}

	boolean containsDetails(PlayerDetails details) {
		return false;
	}
}
