import java.util.Comparator;

public class FriendFlagComparator implements Comparator {

	final boolean ascending;

	FriendFlagComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
