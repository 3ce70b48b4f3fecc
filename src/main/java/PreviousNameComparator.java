import java.util.Comparator;

public class PreviousNameComparator implements Comparator {

	final boolean ascending;

	PreviousNameComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
