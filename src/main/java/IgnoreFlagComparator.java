import java.util.Comparator;

public class IgnoreFlagComparator implements Comparator {

	final boolean ascending;

	IgnoreFlagComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
