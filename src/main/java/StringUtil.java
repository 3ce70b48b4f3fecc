public class StringUtil {

	/**
	 * The scene's base tile x, stored encoded: multiply by -1107399791 to read it.
	 */
	static int localX;

	static String unpack(byte[] data) {
		return "";
	}
}
