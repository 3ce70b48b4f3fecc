/**
 * What the interface draws over the viewport once the scene is drawn. This client has no interface
 * over the viewport, so there is nothing to draw.
 */
public class ViewportOverlay {

	static void draw(int x, int y, int width, int height) {
	}
}
