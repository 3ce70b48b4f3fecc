/**
 * Draws a tile's overlay shape through Rasterizer2D.
 */
public class RenderTarget {

	/**
	 * Draws the width by height tile at (x, y): the shape's part in overlayColor, the rest in
	 * underlayColor, where 0 leaves those pixels as they are. With (u, v) a pixel's column and row
	 * in the tile before it is turned rotation quarter turns clockwise, the shapes are: 1 the half
	 * above the diagonal from the top-left corner, u >= v; 2 the top-left corner, u + v < width / 2;
	 * 3 the left half, u < width / 2; any other the whole tile. For example, shape 2 at rotation 1
	 * on a 4-pixel tile at (0, 0) colours (3, 0), (2, 0) and (3, 1) with the overlay.
	 */
	void drawShape(int x, int y, int underlayColor, int overlayColor, int width, int height, int shape, int rotation) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				int u = column;
				int v = row;
				for (int turn = 0; turn < (rotation & 3); ++turn) {
					int t = u;
					u = v;
					v = width - 1 - t;
				}

				boolean over = shape == 1 ? u >= v : shape == 2 ? u + v < width / 2 : shape != 3 || u < width / 2;
				int color = over ? overlayColor : underlayColor;
				if (color != 0) {
					Rasterizer2D.setPixel(x + column, y + row, color);
				}
			}
		}
	}
}
