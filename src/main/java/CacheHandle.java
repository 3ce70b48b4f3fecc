/**
 * An archive of the disk cache.
 */
public class CacheHandle extends CacheEntryData {

	/**
	 * The channel the player is in, or null.
	 */
	static ChannelList current;
	static NodeCache sharedCache = new NodeCache();

	byte[] takeFile(int group, int file) {
		return null;
	}

	byte[] getFile(int group, int file) {
		return null;
	}

	int getFileCount(int group) {
		return 0;
	}

	int[] getFileIds(int group) {
		return new int[0];
	}

	byte[] getData(int group) {
		return null;
	}

	byte[] loadData(int group) {
		return null;
	}

	byte[] readFile(int group) {
		return null;
	}

	boolean hasFile(int group) {
		return false;
	}

	boolean isFileReady(int group) {
		return false;
	}
}
