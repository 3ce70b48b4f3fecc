/**
 * Builds spot definitions from the cache and keeps each one for reuse.
 */
public class BuildType {

	/**
	 * Spot definitions are cached in ObjectDefinition2.spotCache.
	 */
	static SpotDefinition getSpotDefinition(int id) {
		SpotDefinition definition = (SpotDefinition) ObjectDefinition2.spotCache.get(id);
		if (definition == null) {
			definition = new SpotDefinition();
			byte[] data = SpotDefinition.archive.takeFile(7, id);
			if (data != null) {
				definition.decode(new Buffer(data));
			}

			// Cached even when no data came back, so later calls return this undecoded definition.
			ObjectDefinition2.spotCache.put(definition, id);
		}

		return definition;
	}
}
