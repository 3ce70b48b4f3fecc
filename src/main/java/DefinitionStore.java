public class DefinitionStore {

	static NodeCache cache = new NodeCache();
	/**
	 * The zone base x that zone packets' positions are relative to.
	 */
	static int localCoordinateX;

	static ObjectType getObjectType(int id) {
		return new ObjectType();
	}
}
