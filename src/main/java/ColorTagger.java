public class ColorTagger {

	static String colorTag(int color) {
		return "<col=" + Integer.toHexString(color) + ">";
	}

	static void prepare(int x, int y, int width, int height, boolean flag) {
	}

	static void setClipBounds(int x, int y, int width, int height, boolean flag) {
		Rasterizer2D.setClip(x, y, x + width, y + height);
	}
}
