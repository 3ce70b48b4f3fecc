public class ViewportOverlay {

	static void draw(int x, int y, int width, int height) {
	}
}
