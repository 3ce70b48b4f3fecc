/**
 * A bitmap font drawn through Rasterizer2D.
 */
public class Font {

	int ascent;
	int lineHeight;

	int stringWidth(String text) {
		return 0;
	}

	int getWidth(String text) {
		return this.stringWidth(text);
	}

	void draw(String text, int x, int y, int color, int shadow) {
	}

	void drawCentered(String text, int x, int y, int color, int shadow) {
	}

	void drawCenteredWave(String text, int x, int y, int color, int shadow, int cycle) {
	}

	void drawCenteredWave2(String text, int x, int y, int color, int shadow, int cycle) {
	}

	void drawCenteredShake(String text, int x, int y, int color, int shadow, int cycle, int progress) {
	}

	int wrapLines(String text, int width) {
		return 0;
	}

	int splitLines(String text, int[] widths, String[] lines) {
		return 0;
	}

	int drawWrapped(String text, int x, int y, int width, int height, int color, int shadow, int alignX, int alignY, int lineHeight) {
		return 0;
	}
}
