import java.util.Comparator;

public class WorldComparator implements Comparator {

	final boolean ascending;

	WorldComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
