public class MapRenderer {

	static int cameraY;

	static boolean isReady(int id) {
		return false;
	}

	static void cacheRegion(Canvas2 canvas, int regionX, int regionY, int tileSize) {
	}
}
