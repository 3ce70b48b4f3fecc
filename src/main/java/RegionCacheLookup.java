public class RegionCacheLookup {

	/**
	 * The cached canvas of the region at that tile size, or null.
	 */
	static Canvas2 find(int regionX, int regionY, int tileSize) {
		return MapRegion.sharedCache == null ? null : MapRegion.sharedCache.get(regionX, regionY, tileSize);
	}
}
