/**
 * Looks up location definitions by id, decoding each from config group 2 on first use and caching
 * it.
 */
public class LocationDefinitions {

	/**
	 * Cached in ObjectDefinition2.locationCache; a missing file gives a default definition.
	 */
	static LocationDefinition lookupLocation(int id) {
		LocationDefinition definition = (LocationDefinition) ObjectDefinition2.locationCache.get(id);
		if (definition == null) {
			definition = new LocationDefinition();
			byte[] data = LocationDefinition.archive.takeFile(2, id);
			if (data != null) {
				definition.decode(new Buffer(data));
			}

			// The default is cached too, so a missing file is not fetched again for that id.
			ObjectDefinition2.locationCache.put(definition, id);
		}

		return definition;
	}
}
