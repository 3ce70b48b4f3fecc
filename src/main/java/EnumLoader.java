public class EnumLoader {

	/**
	 * Loads an enum the way the other loaders do: a missing file gives a default enum, cached too.
	 */
	static EnumDefinition loadEnum(int id) {
		EnumDefinition definition = (EnumDefinition) EnumDefinition.cache.get(id);
		if (definition == null) {
			byte[] data = EnumDefinition.archive.takeFile(8, id);
			definition = new EnumDefinition();
			if (data != null) {
				definition.decode(new Buffer(data));
			}

			EnumDefinition.cache.put(definition, id);
		}

		return definition;
	}
}
