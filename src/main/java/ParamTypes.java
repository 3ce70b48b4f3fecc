/**
 * The params' var types (ParamType), cached in DefinitionCaches.secondaryCache.
 */
public class ParamTypes extends ParamHolder {

	ParamTypes() {
		super(null, null, 0);
	}

	@Override
	protected VarType getVarType(int id) {
		// Each id is decoded at most once while its node stays cached; later calls return the same
		// VarType.
		ObjectNode node = (ObjectNode) DefinitionCaches.secondaryCache.get(id);
		if (node == null) {
			VarType type = new ParamType(id);
			byte[] data = ParamType.archive.takeFile(8, id);
			// A missing file still caches an undecoded type.
			if (data != null) {
				type.decode(new Buffer(data));
			}

			node = new ObjectNode(type);
			DefinitionCaches.secondaryCache.put(node, id);
		}

		return (VarType) node.value;
	}
}
