import java.util.Comparator;

public class NameComparator implements Comparator {

	final boolean ascending;

	NameComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
