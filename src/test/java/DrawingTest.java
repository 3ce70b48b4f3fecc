/*
 * Checks the 2D rasterizer's clipping, line drawing, alpha-blended circles and pattern fills
 * against a 20x20 pixel array, and checks Rectangle intersection. bind gives an anonymous Canvas a
 * width-by-height array and calls bind, so the static Rasterizer2D calls that follow write into
 * that array. Each pixel is then read as pixels[y * width + x].
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DrawingTest {

	/**
	 * Canvas's own drawPixel and drawRect do nothing here. The returned array is the one the
	 * rasterizer fills.
	 */
	static int[] bind(int width, int height) {
		Canvas canvas = new Canvas() {
			public void drawPixel(int x, int y) {
			}

			public void drawRect(int x, int y, int w, int h) {
			}
		};
		canvas.pixels = new int[width * height];
		canvas.width = width;
		canvas.height = height;
		canvas.bind();
		return canvas.pixels;
	}

	@Test
	void drawsCutAtTheClipEdgeAndBlends() {
		int[] pixels = bind(20, 20);
		// Starts off the buffer on every side, so all 400 pixels get the background colour that
		// later checks compare against.
		Rasterizer2D.fillRect(-5, -5, 30, 30, 0xff640000);
		// The clip keeps columns 0 to 11 only. The rectangle spans columns 8 to 17 on rows 0 and
		// 1, so column 11 changes and column 12 does not.
		Rasterizer2D.setClip(0, 0, 12, 20);
		Rasterizer2D.fillRect(8, 0, 10, 2, 7);
		assertEquals(7, pixels[11]);
		assertEquals(0xff640000, pixels[12]);
		assertEquals(0xff640000, pixels[2 * 20 + 8]);

		Rasterizer2D.drawLine(0, 4, 19, 4, 5);
		// This diagonal passes (11, 10) and (2, 19) inside the clip, while (12, 9) lies past the
		// clip edge and keeps the background.
		Rasterizer2D.drawLine(2, 19, 19, 2, 5);
		assertEquals(5, pixels[4 * 20 + 11]);
		assertEquals(0xff640000, pixels[4 * 20 + 12]);
		assertEquals(5, pixels[10 * 20 + 11]);
		assertEquals(5, pixels[19 * 20 + 2]);
		assertEquals(0xff640000, pixels[9 * 20 + 12]);

		// The opaque circle is drawn first only to learn which pixels the circle covers. The
		// buffer is then restored so the alpha circle can be compared pixel by pixel.
		int[] reference = new int[400];
		System.arraycopy(pixels, 0, reference, 0, 400);
		Rasterizer2D.fillCircle(10, 13, 4, 1);
		int[] circle = pixels.clone();
		System.arraycopy(reference, 0, pixels, 0, 400);
		Rasterizer2D.fillCircleAlpha(10, 13, 4, 0xc80000, 128);
		for (int i = 0; i < 400; ++i) {
			int under = reference[i];
			if (circle[i] == 1) {
				// At alpha 128 each channel becomes (colour * 128 + under * 128) >> 8. For
				// example, red over 0xff640000 is (200 * 128 + 100 * 128) >> 8 = 150. The top byte
				// is not carried over, giving 0x960000.
				int blend = (200 * 128 + (under >> 16 & 255) * 128 >> 8 << 16) + ((under >> 8 & 255) * 128 >> 8 << 8) + ((under & 255) * 128 >> 8);
				assertEquals(blend, pixels[i], "pixel " + i);
			} else {
				assertEquals(reference[i], pixels[i], "pixel " + i);
			}
		}

		assertEquals(0x960000, pixels[13 * 20 + 11]);
		assertEquals(0xff640000, pixels[13 * 20 + 12]);
		assertEquals(0x960000, pixels[17 * 20 + 10]);
		// This pixel was line colour 5. Red is (200 * 128) >> 8 = 100 and blue is (5 * 128) >> 8 =
		// 2, giving 0x640002.
		assertEquals(0x640002, pixels[10 * 20 + 11]);
	}

	@Test
	void patternCutAtAllEdgesStaysOnItsCorner() {
		// The 3x3 pattern's diagonal from (-2, -2) on a 30x30 rectangle over a 20x20 buffer.
		int[] pixels = bind(20, 20);
		// The ones on the pattern's diagonal take the second colour. Because the pattern starts at
		// (-2, -2), the offset cancels in x - y, so pixel (x, y) gets that colour when (x - y) % 3
		// is 0, negative differences included.
		Rasterizer2D.fillRectPattern(-2, -2, 30, 30, 0xff000001, 0xff000002, new byte[] {1, 0, 0, 0, 1, 0, 0, 0, 1}, 3);
		for (int i = 0; i < 400; ++i) {
			assertEquals((i % 20 - i / 20) % 3 == 0 ? 0xff000002 : 0xff000001, pixels[i], "pixel " + i);
		}
	}

	@Test
	void clipWithNoOverlapIsEmpty() {
		Rectangle clipped = new Rectangle(0, 0);
		// The boxes lie apart in both axes, so clipInto must leave an empty width and height
		// rather than a negative one.
		new Rectangle(0, 0, 10, 10).clipInto(new Rectangle(30, 40, 5, 5), clipped);
		assertEquals(0, clipped.width);
		assertEquals(0, clipped.height);
		new Rectangle(50, 60, 10, 10).clipInto(new Rectangle(0, 0, 20, 20), clipped);
		assertEquals(0, clipped.width);
		assertEquals(0, clipped.height);
	}
}
