public class ArraySorter {

	/**
	 * Sorts keys[low..high] (both ends included) in ascending order, moving each value with its
	 * key. Equal keys may come out in any order.
	 */
	static void sortRange(String[] keys, short[] values, int low, int high) {
		if (low < high) {
			swap(keys, values, (low + high) / 2, high);
			String pivot = keys[high];
			int store = low;
			for (int i = low; i < high; ++i) {
				if (keys[i].compareTo(pivot) < 0) {
					swap(keys, values, i, store++);
				}
			}

			swap(keys, values, store, high);
			sortRange(keys, values, low, store - 1);
			sortRange(keys, values, store + 1, high);
		}
	}

	static void swap(String[] keys, short[] values, int a, int b) {
		String key = keys[a];
		keys[a] = keys[b];
		keys[b] = key;
		short value = values[a];
		values[a] = values[b];
		values[b] = value;
	}
}
