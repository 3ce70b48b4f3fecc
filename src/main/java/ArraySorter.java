public class ArraySorter {

	static void sortRange(String[] keys, short[] values, int low, int high) {
	}
}
