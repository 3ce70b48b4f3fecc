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

	void clear() {
	}

	void draw(int x, int y) {
	}

	void drawAt(int x, int y) {
	}

	void drawScaled(int x, int y, int width, int height) {
	}
}
