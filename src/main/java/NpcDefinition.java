public class NpcDefinition extends LinkedNode {

	static CacheHandle archive;
	static NodeCache cache = new NodeCache();

	int id;
	boolean hasTurnAnimations = true;

	void decode(Buffer buffer) {
	}

	void postDecode() {
	}
}
