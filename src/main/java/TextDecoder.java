/**
 * Chat travels in lower case; decoding gives each sentence its capital back.
 */
public class TextDecoder {

	/**
	 * "hi. who? me" becomes "Hi. Who? Me": the first letter, and the first after '.', '!' or '?',
	 * is made upper case, unless its capital is not in cp1252 (as for '\u00b5').
	 */
	static String decode(String text) {
		char[] chars = text.toCharArray();
		boolean start = true;
		for (int i = 0; i < chars.length; ++i) {
			if (start && Character.isLetter(chars[i])) {
				char upper = Character.toUpperCase(chars[i]);
				byte[] encoded = new byte[1];
				Cp1252Encoder.encodeCp1252(String.valueOf(upper), 0, 1, encoded, 0);
				if (encoded[0] != '?') {
					chars[i] = upper;
				}
				start = false;
			} else if (chars[i] == '.' || chars[i] == '!' || chars[i] == '?') {
				start = true;
			}
		}

		return new String(chars);
	}
}
