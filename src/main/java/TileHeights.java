/**
 * Height grids for four planes of 105 by 105 entries, indexed by plane first.
 */
public class TileHeights {

	static int[][][] heights = new int[4][105][105];
}
