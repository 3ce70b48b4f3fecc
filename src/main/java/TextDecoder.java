public class TextDecoder {

	static String decode(String text) {
		return text;
	}
}
