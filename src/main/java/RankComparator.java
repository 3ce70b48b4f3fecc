import java.util.Comparator;

public class RankComparator implements Comparator {

	final boolean ascending;

	RankComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
