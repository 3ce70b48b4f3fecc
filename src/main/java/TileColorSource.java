/**
 * The underlay colour of each tile of a region, as TileDecoder reads it.
 */
public class TileColorSource {

	int[][] colours = new int[64][64];

	/**
	 * Fully opaque, as MapRegion's other colours are.
	 */
	int colourAt(int x, int y) {
		return this.colours[x][y] | 0xff000000;
	}
}
