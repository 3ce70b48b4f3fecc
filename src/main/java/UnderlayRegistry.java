public class UnderlayRegistry {

	/**
	 * The lowest count bits set.
	 */
	static int createMask(int count) {
		return count >= 32 ? -1 : (1 << count) - 1;
	}

	static boolean isDecorationType(int type) {
		return false;
	}
}
