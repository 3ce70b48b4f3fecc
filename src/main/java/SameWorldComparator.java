import java.util.Comparator;

public class SameWorldComparator implements Comparator {

	final boolean ascending;

	SameWorldComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
