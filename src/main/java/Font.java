/**
 * A bitmap font drawn through Rasterizer2D, read from a file of the fonts archive (7): lineHeight
 * and ascent (bytes), then glyphs until a 0: the character (a cp1252 byte), its advance, width,
 * height and top (bytes; top counts down from the line's top), then width * height bytes, not 0
 * where the glyph is inked. Characters without a glyph take no room.
 */
public class Font {

	int ascent;
	int lineHeight;
	int[] advances = new int[256];
	int[] widths = new int[256];
	int[] tops = new int[256];
	byte[][] glyphs = new byte[256][0];

	Font(byte[] data) {
		Buffer buffer = new Buffer(data);
		this.lineHeight = buffer.readByte();
		this.ascent = buffer.readByte();
		for (int c = buffer.readByte(); c != 0; c = buffer.readByte()) {
			this.advances[c] = buffer.readByte();
			this.widths[c] = buffer.readByte();
			this.glyphs[c] = new byte[this.widths[c] * buffer.readByte()];
			this.tops[c] = buffer.readByte();
			System.arraycopy(data, buffer.position, this.glyphs[c], 0, this.glyphs[c].length);
			buffer.position += this.glyphs[c].length;
		}
	}

	static byte[] bytes(String text) {
		byte[] bytes = new byte[text.length()];
		Cp1252Encoder.encodeCp1252(text, 0, text.length(), bytes, 0);
		return bytes;
	}

	int stringWidth(String text) {
		int width = 0;
		for (byte c : bytes(text)) {
			width += this.advances[c & 255];
		}

		return width;
	}

	int getWidth(String text) {
		return this.stringWidth(text);
	}

	/**
	 * Draws text with its baseline at y, starting at x; a shadow other than -1 is drawn first in
	 * that colour, one pixel right and down.
	 */
	void draw(String text, int x, int y, int color, int shadow) {
		if (shadow != -1) {
			draw(text, x + 1, y + 1, shadow, -1);
		}

		for (byte b : bytes(text)) {
			int c = b & 255;
			for (int i = 0; i < this.glyphs[c].length; ++i) {
				if (this.glyphs[c][i] != 0) {
					Rasterizer2D.setPixel(x + i % this.widths[c], y - this.ascent + this.tops[c] + i / this.widths[c], color);
				}
			}

			x += this.advances[c];
		}
	}

	/**
	 * As draw, the text centred on x.
	 */
	void drawCentered(String text, int x, int y, int color, int shadow) {
		draw(text, x - getWidth(text) / 2, y, color, shadow);
	}

	/**
	 * As drawCentered, each character moved up or down by up to 2 pixels on a sine wave that runs
	 * along the text and moves on with the cycle.
	 */
	void drawCenteredWave(String text, int x, int y, int color, int shadow, int cycle) {
		drawCenteredMoving(text, x, y, color, shadow, cycle / 5.0D, 0, 2);
	}

	/**
	 * As drawCenteredWave, the characters also moved sideways, so each turns on a small circle.
	 */
	void drawCenteredWave2(String text, int x, int y, int color, int shadow, int cycle) {
		drawCenteredMoving(text, x, y, color, shadow, cycle / 5.0D, 2, 3);
	}

	/**
	 * As drawCenteredWave with a wave that turns fast and calms down as progress (0 when the text
	 * appears) grows: 5 pixels high at first, still from progress 100 on.
	 */
	void drawCenteredShake(String text, int x, int y, int color, int shadow, int cycle, int progress) {
		drawCenteredMoving(text, x, y, color, shadow, cycle * 2.0D, 0, Math.max(0, 5 - progress / 20));
	}

	/**
	 * Draws text centred on x, character i moved by sideways * cos and upDown * sin of phase + i / 2.
	 */
	void drawCenteredMoving(String text, int x, int y, int color, int shadow, double phase, int sideways, int upDown) {
		x -= getWidth(text) / 2;
		for (int i = 0; i < text.length(); ++i) {
			String character = text.substring(i, i + 1);
			double angle = phase + i / 2.0D;
			draw(character, x + (int) Math.round(Math.cos(angle) * sideways), y + (int) Math.round(Math.sin(angle) * upDown), color, shadow);
			x += getWidth(character);
		}
	}

	/**
	 * The number of lines splitLines makes with every line at most width wide.
	 */
	int wrapLines(String text, int width) {
		return splitLines(text, new int[] {width}, null);
	}

	/**
	 * Splits text at each "<br>" and, between words, where a line would grow wider than its width:
	 * line i's is widths[i], the last width for the lines after it, none when widths is null. A
	 * single word wider than that keeps a line of its own. Fills lines unless it is null and
	 * returns the number of lines.
	 */
	int splitLines(String text, int[] widths, String[] lines) {
		int count = 0;
		for (String part : text.split("<br>", -1)) {
			String line = null;
			for (String word : part.split(" ", -1)) {
				int max = widths == null ? Integer.MAX_VALUE : widths[Math.min(count, widths.length - 1)];
				if (line != null && stringWidth(line + " " + word) > max) {
					if (lines != null) {
						lines[count] = line;
					}

					++count;
					line = word;
				} else {
					line = line == null ? word : line + " " + word;
				}
			}

			if (lines != null) {
				lines[count] = line;
			}

			++count;
		}

		return count;
	}

	/**
	 * Draws text split to width inside the box at (x, y) of width by height: alignX 0 left, 1
	 * centred, 2 right, alignY the same from the top; the lines' baselines are lineHeight apart,
	 * the first ascent below the block's top. Returns the number of lines.
	 */
	int drawWrapped(String text, int x, int y, int width, int height, int color, int shadow, int alignX, int alignY, int lineHeight) {
		String[] lines = new String[wrapLines(text, width)];
		splitLines(text, new int[] {width}, lines);
		int top = y + (height - lines.length * lineHeight) * alignY / 2;
		for (int i = 0; i < lines.length; ++i) {
			draw(lines[i], x + (width - stringWidth(lines[i])) * alignX / 2, top + i * lineHeight + this.ascent, color, shadow);
		}

		return lines.length;
	}
}
