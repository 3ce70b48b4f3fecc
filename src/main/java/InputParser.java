public class InputParser {

	static int parseAmount(String text) {
		return 0;
	}
}
