public class UnderlayStore {

	/**
	 * Null when the archive has no such underlay; the world map then uses its fill colour.
	 * Cached in ObjectDefinition2.underlayCache.
	 */
	static OverlayDefinition getUnderlay(int id) {
		OverlayDefinition definition = (OverlayDefinition) ObjectDefinition2.underlayCache.get(id);
		if (definition == null) {
			byte[] data = OverlayDefinition.archive.takeFile(1, id);
			if (data == null) {
				return null;
			}

			definition = new OverlayDefinition();
			definition.decode(new Buffer(data));
			ObjectDefinition2.underlayCache.put(definition, id);
		}

		return definition;
	}

	/**
	 * Loads the map area around a tile. The scene comes from the zone packets only, so there is no
	 * area to load.
	 */
	static void loadArea(int tileX, int tileY, int plane, boolean flag) {
	}
}
