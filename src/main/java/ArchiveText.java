/**
 * A client script; also reads named files and sprite files.
 */
public class ArchiveText extends LinkedNode {

	static void decodeSprites(byte[] data) {
	}

	static byte[] readText(CacheEntryData archive, String group, String file) {
		return null;
	}
}
