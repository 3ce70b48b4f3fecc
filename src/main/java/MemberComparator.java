import java.util.Comparator;

public class MemberComparator implements Comparator {

	final boolean ascending;

	MemberComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
