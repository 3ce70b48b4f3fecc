public class Heightmap {

	/**
	 * The ground height at fine point (x, y) of the plane, interpolated between the heights of
	 * the tile's four corners. 0 outside the scene.
	 */
	static int getTileHeight(int x, int y, int plane) {
		int tileX = x >> 7;
		int tileY = y >> 7;
		if (tileX < 0 || tileY < 0 || tileX > 103 || tileY > 103) {
			return 0;
		}

		int[][] heights = TileHeights.heights[plane];
		int fineX = x & 127;
		int fineY = y & 127;
		int south = heights[tileX][tileY] * (128 - fineX) + heights[tileX + 1][tileY] * fineX >> 7;
		int north = heights[tileX][tileY + 1] * (128 - fineX) + heights[tileX + 1][tileY + 1] * fineX >> 7;
		return south * (128 - fineY) + north * fineY >> 7;
	}
}
