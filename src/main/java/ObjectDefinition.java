/**
 * Object definitions from group 3 of the config archive, with the object loaders. The world map
 * reads the same files as ObjectDefinition2, cached apart.
 */
public class ObjectDefinition extends ObjectDefinition2 {

	static CacheHandle archive;
	static NodeCache cache = new NodeCache();

	static ObjectDefinition2 getObjectDefinition(int id) {
		ObjectDefinition2 definition = (ObjectDefinition2) ObjectDefinition2.objectCache.get(id);
		if (definition == null) {
			definition = new ObjectDefinition2();
			byte[] data = archive.takeFile(3, id);
			if (data != null) {
				definition.decode(new Buffer(data));
			}

			ObjectDefinition2.objectCache.put(definition, id);
		}

		return definition;
	}

	static ObjectType getObjectType(int id) {
		return DefinitionStore.getObjectType(id);
	}
}
