import java.util.zip.CRC32;

/**
 * An archive of the disk cache. Its groups are the entries of its SectorFileStore, and its index
 * is entry id of the index store (archive 255), read from disk at once and asked for again from
 * the update server. A group's version is the CRC32 of its data: a group that is not on disk with
 * that version is requested through ByteArrayHolder.addToCache, and the request loop
 * (ArchiveRequests) writes the answer to disk and calls loaded.
 */
public class CacheHandle extends CacheEntryData {

	/**
	 * The channel the player is in, or null.
	 */
	static ChannelList current;
	static NodeCache sequenceCache = new NodeCache();

	final int id;
	final SectorFileStore store;
	final SectorFileStore indexStore;
	/**
	 * By group id: the group is on disk with its index version.
	 */
	boolean[] ready;

	CacheHandle(int id, SectorFileStore store, SectorFileStore indexStore) {
		this.id = id;
		this.store = store;
		this.indexStore = indexStore;
		byte[] index = indexStore.readEntry(id);
		if (index != null) {
			decodeIndex(index);
		}

		request(255, id, 0, true);
	}

	@Override
	synchronized void decodeIndex(byte[] data) {
		super.decodeIndex(data);
		this.ready = new boolean[this.versions.length];
	}

	void request(int archive, int group, int version, boolean priority) {
		synchronized (CacheTables.class) {
			ByteArrayHolder.addToCache(this, archive, group, version, (byte) 0, priority);
			ArchiveRequests.countPending();
			CacheTables.class.notifyAll();
		}
	}

	static int version(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return (int) crc.getValue();
	}

	/**
	 * Checks the disk copy once; a group that is missing or of another version is requested.
	 */
	synchronized boolean isReady(int group, boolean priority) {
		if (!listed(group)) {
			return false;
		}

		if (!this.ready[group]) {
			byte[] data = this.store.readEntry(group);
			this.ready[group] = data != null && version(data) == this.versions[group];
			if (!this.ready[group]) {
				request(this.id, group, this.versions[group], priority);
			}
		}

		return this.ready[group];
	}

	@Override
	byte[] readGroup(int group) {
		return isReady(group, true) ? this.store.readEntry(group) : null;
	}

	/**
	 * Called by the request loop once an answer is on disk. A new index drops what was unpacked
	 * and queues every group that is not on disk yet, as cold requests.
	 */
	synchronized void loaded(int archive, int group, byte[] data) {
		if (archive == 255) {
			decodeIndex(data);
			for (int id : this.groupIds) {
				isReady(id, false);
			}
		} else if (listed(group)) {
			this.ready[group] = true;
			this.files[group] = null;
		}
	}

	/**
	 * The bound of the group's file ids (the highest + 1): callers index arrays of this size by id.
	 */
	synchronized int getFileCount(int group) {
		int count = 0;
		for (int file : getFileIds(group)) {
			count = Math.max(count, file + 1);
		}

		return count;
	}

	synchronized int[] getFileIds(int group) {
		return listed(group) ? this.fileIds[group] : new int[0];
	}

	/**
	 * The one-argument forms are for archives whose groups hold one file, file 0.
	 */
	byte[] getData(int group) {
		return getFile(group, 0);
	}

	byte[] loadData(int group) {
		return takeFile(group, 0);
	}

	byte[] readFile(int group) {
		return getFile(group, 0);
	}

	boolean hasFile(int group) {
		return isReady(group, true);
	}

	boolean isFileReady(int group) {
		return hasFile(group);
	}
}
