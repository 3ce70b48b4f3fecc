import java.util.Comparator;

public class OnlineComparator implements Comparator {

	final boolean ascending;

	OnlineComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
