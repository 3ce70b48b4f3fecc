public class InputValidator {

	static boolean isNumericText(String text) {
		return false;
	}
}
