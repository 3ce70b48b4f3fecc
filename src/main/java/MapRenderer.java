public class MapRenderer {

	static int cameraY;

	static boolean isReady(int id) {
		return false;
	}

	/**
	 * The first region cached creates MapRegion.sharedCache with MapRegion.REGION_CACHE_LIMITS's limits.
	 */
	static void cacheRegion(Canvas2 canvas, int regionX, int regionY, int tileSize) {
		if (MapRegion.sharedCache == null) {
			MapRegion.sharedCache = new RegionCache(MapRegion.REGION_CACHE_LIMITS);
		}

		MapRegion.sharedCache.put(canvas, regionX, regionY, tileSize);
	}
}
