/**
 * An archive: groups of files. Its index lists each group's id, version, name and files (ids and
 * names); a group's data holds its files in index order, each as an int length and its bytes.
 * Index layout: a short one above the highest group id, a short group count, then per group a
 * short id, an int version, a name, a short file count and per file a short id and a name (names
 * are strings, empty when unnamed).
 */
public abstract class CacheEntryData {

	/**
	 * Null until the index is loaded. The arrays below are indexed by group id.
	 */
	int[] groupIds;
	int[] versions;
	String[] groupNames;
	int[][] fileIds;
	String[][] fileNames;
	/**
	 * Each group's files once unpacked, in index order; a taken file is dropped from here.
	 */
	byte[][][] files;

	/**
	 * The group's packed data, or null while it is not loaded (a request for it is then queued).
	 */
	abstract byte[] readGroup(int group);

	synchronized void decodeIndex(byte[] data) {
		Buffer buffer = new Buffer(data);
		int size = buffer.readShort();
		this.versions = new int[size];
		this.groupNames = new String[size];
		this.fileIds = new int[size][];
		this.fileNames = new String[size][];
		this.files = new byte[size][][];
		int[] ids = new int[buffer.readShort()];
		for (int g = 0; g < ids.length; ++g) {
			int group = ids[g] = buffer.readShort();
			this.versions[group] = buffer.readInt();
			this.groupNames[group] = buffer.readString();
			this.fileIds[group] = new int[buffer.readShort()];
			this.fileNames[group] = new String[this.fileIds[group].length];
			for (int i = 0; i < this.fileIds[group].length; ++i) {
				this.fileIds[group][i] = buffer.readShort();
				this.fileNames[group][i] = buffer.readString();
			}
		}

		this.groupIds = ids;
	}

	boolean listed(int group) {
		return this.groupIds != null && group >= 0 && group < this.fileIds.length && this.fileIds[group] != null;
	}

	/**
	 * The file's place in its group, or -1 when the index does not list it.
	 */
	int fileIndex(int group, int file) {
		if (listed(group)) {
			for (int i = 0; i < this.fileIds[group].length; ++i) {
				if (this.fileIds[group][i] == file) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Null when the index does not list the file or its group is not loaded yet.
	 */
	synchronized byte[] getFile(int group, int file) {
		int index = fileIndex(group, file);
		if (index < 0) {
			return null;
		}

		if (this.files[group] == null || this.files[group][index] == null) {
			byte[] data = readGroup(group);
			if (data == null) {
				return null;
			}

			Buffer buffer = new Buffer(data);
			byte[][] unpacked = new byte[this.fileIds[group].length][];
			for (int i = 0; i < unpacked.length; ++i) {
				unpacked[i] = new byte[buffer.readInt()];
				System.arraycopy(data, buffer.position, unpacked[i], 0, unpacked[i].length);
				buffer.position += unpacked[i].length;
			}
			this.files[group] = unpacked;
		}

		return this.files[group][index];
	}

	/**
	 * As getFile, but the archive keeps no copy: callers that cache what they decode take it.
	 */
	synchronized byte[] takeFile(int group, int file) {
		byte[] data = getFile(group, file);
		if (data != null) {
			this.files[group][fileIndex(group, file)] = null;
		}

		return data;
	}

	/**
	 * The id of the entry with this name, or -1.
	 */
	static int find(int[] ids, String[] names, String name) {
		for (int i = 0; names != null && i < names.length; ++i) {
			if (name.equals(names[i])) {
				return ids == null ? i : ids[i];
			}
		}

		return -1;
	}

	/**
	 * The file with these names, or null.
	 */
	synchronized byte[] getFile(String group, String file) {
		int groupId = find(null, this.groupNames, group);
		return groupId < 0 ? null : getFile(groupId, find(this.fileIds[groupId], this.fileNames[groupId], file));
	}
}
