/**
 * Definitions of config group 34. Their callers read none of their fields, so decoding only
 * reads up to the closing 0.
 */
public class DefinitionData extends LinkedNode {

	static CacheHandle archive;
	static NodeCache cache = new NodeCache();

	void decode(Buffer buffer) {
		while (buffer.readByte() != 0) {
		}
	}

	void postDecode() {
	}
}
