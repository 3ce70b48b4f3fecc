/**
 * Chat travels in lower case; decoding gives each sentence its capital back.
 */
public class TextDecoder {

	/**
	 * "hi. who? me" becomes "Hi. Who? Me": the first letter, and the first after '.', '!' or '?',
	 * is made upper case.
	 */
	static String decode(String text) {
		char[] chars = text.toCharArray();
		boolean start = true;
		for (int i = 0; i < chars.length; ++i) {
			if (start && Character.isLetter(chars[i])) {
				chars[i] = Character.toUpperCase(chars[i]);
				start = false;
			} else if (chars[i] == '.' || chars[i] == '!' || chars[i] == '?') {
				start = true;
			}
		}

		return new String(chars);
	}
}
