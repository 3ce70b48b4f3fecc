public class NumberUtils {

	/**
	 * Returns its argument unchanged, with no narrowing to a short's range.
	 */
	static int toShortValue(int value) {
		return value;
	}
}
