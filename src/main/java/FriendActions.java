/**
 * Sets a listed friend's world by name; a name not on the friends list changes nothing.
 */
public class FriendActions {

	static void setFriendWorld(String name, int world) {
		WorldEntry friend = (WorldEntry) Social.socialList.friends.find(SocialList.details(name));
		if (friend != null) {
			friend.world = world;
		}
	}
}
