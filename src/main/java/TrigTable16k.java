/**
 * Sine and cosine tables over 16384 steps per full turn, scaled by 16384 and truncated; sort hands
 * keys and values to ArraySorter over index range 0 to length-1.
 */
public class TrigTable16k {
	static final int[] SIN_TABLE = new int[16384];

    static final int[] COS_TABLE = new int[16384];

	static int cursor;

	static {
		double step = 2.0 * Math.PI / 16384.0;

		for(int i = 0; i < 16384; ++i) {
			SIN_TABLE[i] = (int) (16384.0 * Math.sin(step * i));
			COS_TABLE[i] = (int) (16384.0 * Math.cos(i * step));
		}
	}

    public static void sort(String[] keys, short[] values) {
        ArraySorter.sortRange(keys, values, 0, keys.length - 1);
    }
}
