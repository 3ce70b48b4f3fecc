import java.util.Comparator;

public class LocalWorldComparator implements Comparator {

	final boolean ascending;

	LocalWorldComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
