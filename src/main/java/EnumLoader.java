public class EnumLoader {

	/**
	 * Enums are cached in DefinitionCaches.primaryCache; a missing file gives an empty enum.
	 */
	static EnumDefinition loadEnum(int id) {
		EnumDefinition definition = (EnumDefinition) DefinitionCaches.primaryCache.get(id);
		if (definition == null) {
			definition = new EnumDefinition();
			byte[] data = EnumDefinition.archive.takeFile(5, id);
			if (data != null) {
				definition.decode(new Buffer(data));
			}

			DefinitionCaches.primaryCache.put(definition, id);
		}

		return definition;
	}
}
