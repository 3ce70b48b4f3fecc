/**
 * A friend on the social lists, with no members beyond those of StatusEntry.
 */
public class FriendEntry extends StatusEntry {
}
