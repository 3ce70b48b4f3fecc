public class RegionCacheLookup {

	static Canvas2 find(int regionX, int regionY, int tileSize) {
		return null;
	}
}
