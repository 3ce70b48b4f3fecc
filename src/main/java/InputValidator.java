public class InputValidator {

	/**
	 * One to ten digits.
	 */
	static boolean isNumericText(String text) {
		return text.matches("[0-9]{1,10}");
	}
}
