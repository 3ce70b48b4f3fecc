public class StatusEntry extends IgnoreEntry {

	boolean isOnline() {
		return false;
	}

	boolean isMember() {
		return false;
	}
}
