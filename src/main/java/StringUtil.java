public class StringUtil {

	/**
	 * The scene's base tile x, stored encoded: multiply by -1107399791 to read it.
	 */
	static int baseX;

	/**
	 * The text of cp1252 bytes, one char each.
	 */
	static String unpack(byte[] data) {
		char[] chars = new char[data.length];
		for (int i = 0; i < data.length; ++i) {
			chars[i] = CharCodec.decodeCp1252Char(data[i]);
		}

		return new String(chars);
	}
}
