public class FriendEntry extends WorldEntry {
}
