public class RenderTarget {

	void drawShape(int x, int y, int underlayColor, int overlayColor, int width, int height, int shape, int rotation) {
	}
}
