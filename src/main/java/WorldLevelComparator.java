import java.util.Comparator;

public class WorldLevelComparator implements Comparator {

	final boolean ascending;

	WorldLevelComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return 0;
	}
}
