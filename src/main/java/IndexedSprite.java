/**
 * A sprite of palette slots; slot 0 is transparent.
 */
public class IndexedSprite {

	int width;
	int height;
	byte[] pixels;
	int[] palette;

	/**
	 * Stretches the sprite to width by height pixels at (x, y).
	 */
	void drawScaled(int x, int y, int width, int height) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				int slot = this.pixels[column * this.width / width + row * this.height / height * this.width] & 255;
				if (slot != 0) {
					Rasterizer2D.setPixel(x + column, y + row, this.palette[slot]);
				}
			}
		}
	}
}
