public class FriendActions {

	static void setFriendWorld(String name, int world) {
	}
}
