/**
 * A group request: the archive that wants it, its version and flags.
 */
public class CacheEntry extends LinkedNode {

	CacheEntryData data;
	int version;
	byte flags;

	/**
	 * Takes the entry out of the cold queue.
	 */
	void reset() {
		CacheTables.queue.remove(this);
	}

	static ScriptVarType findById(int id) {
		for (ScriptVarType type : ScriptVarType.values()) {
			if (type.id == id) {
				return type;
			}
		}

		return null;
	}
}
