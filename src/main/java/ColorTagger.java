public class ColorTagger {

	static String colorTag(int color) {
		return "<col=" + Integer.toHexString(color) + ">";
	}

	/**
	 * Prepares the 3D renderer for drawing into the rectangle. The renderer stand-in projects into
	 * client.viewportX/Y/Width/Height, so it needs nothing here.
	 */
	static void prepare(int x, int y, int width, int height, boolean flag) {
	}

	static void setClipBounds(int x, int y, int width, int height, boolean flag) {
		Rasterizer2D.setClip(x, y, x + width, y + height);
	}
}
