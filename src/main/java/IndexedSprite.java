public class IndexedSprite {

	void drawScaled(int x, int y, int width, int height) {
	}
}
