public class DefinitionStore {

	static NodeCache cache = new NodeCache();
	/**
	 * The zone base x that zone packets' positions are relative to.
	 */
	static int localCoordinateX;

	/**
	 * Object types from config group 4, cached here.
	 */
	static ObjectType getObjectType(int id) {
		ObjectType type = (ObjectType) cache.get(id);
		if (type == null) {
			type = new ObjectType();
			byte[] data = ObjectType.archive.takeFile(4, id);
			if (data != null) {
				type.decode(new Buffer(data));
			}

			cache.put(type, id);
		}

		return type;
	}
}
