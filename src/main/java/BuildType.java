public class BuildType {

	/**
	 * Spot definitions are cached in ObjectDefinition2.cache4.
	 */
	static SpotDefinition getSpotDefinition(int id) {
		SpotDefinition definition = (SpotDefinition) ObjectDefinition2.cache4.get(id);
		if (definition == null) {
			definition = new SpotDefinition();
			byte[] data = SpotDefinition.archive.takeFile(7, id);
			if (data != null) {
				definition.decode(new Buffer(data));
			}

			ObjectDefinition2.cache4.put(definition, id);
		}

		return definition;
	}
}
