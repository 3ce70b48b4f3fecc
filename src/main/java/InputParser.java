public class InputParser {

	/**
	 * Reads numeric text; an amount beyond the largest int is that int.
	 */
	static int parseAmount(String text) {
		return (int) Math.min(Long.parseLong(text), Integer.MAX_VALUE);
	}
}
