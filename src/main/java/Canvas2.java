/**
 * A sprite: pixels with its size and its offset inside the full maxWidth by maxHeight frame.
 */
public class Canvas2 {

	int[] pixels;
	int width;
	int height;
	int offsetX;
	int offsetY;
	int maxWidth;
	int maxHeight;

	Canvas2() {
	}

	Canvas2(int width, int height) {
		this.pixels = new int[width * height];
		this.width = this.maxWidth = width;
		this.height = this.maxHeight = height;
	}

	/**
	 * Makes this sprite the buffer that Rasterizer2D draws into, and clears it.
	 */
	void clear() {
		Rasterizer2D.setBuffer(this.pixels, this.width, this.height);
		Rasterizer2D.clearPixels();
	}

	/**
	 * Copies every pixel to (x, y) moved by the offsets.
	 */
	void draw(int x, int y) {
		copy(x + this.offsetX, y + this.offsetY, this.width, this.height, false);
	}

	/**
	 * As draw, leaving the pixels under the sprite's 0 pixels as they are.
	 */
	void drawAt(int x, int y) {
		copy(x + this.offsetX, y + this.offsetY, this.width, this.height, true);
	}

	/**
	 * Stretches the whole sprite to width by height pixels at (x, y).
	 */
	void drawScaled(int x, int y, int width, int height) {
		copy(x, y, width, height, false);
	}

	void copy(int x, int y, int width, int height, boolean transparent) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				int color = this.pixels[column * this.width / width + row * this.height / height * this.width];
				if (color != 0 || !transparent) {
					Rasterizer2D.setPixel(x + column, y + row, color);
				}
			}
		}
	}
}
