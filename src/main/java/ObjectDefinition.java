/**
 * Object definitions from group 3 of the config archive, with the object loaders.
 */
public class ObjectDefinition extends LinkedNode {

	static CacheHandle archive;
	static NodeCache cache = new NodeCache();

	void decode(Buffer buffer) {
	}

	static ObjectDefinition2 getObjectDefinition(int id) {
		return new ObjectDefinition2();
	}

	static ObjectType getObjectType(int id) {
		return new ObjectType();
	}
}
