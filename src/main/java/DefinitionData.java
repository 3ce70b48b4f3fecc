public class DefinitionData extends LinkedNode {

	static CacheHandle archive;
	static NodeCache cache = new NodeCache();

	void decode(Buffer buffer) {
	}

	void postDecode() {
	}
}
