/**
 * Draws into one static pixel array of packed 0xRRGGBB ints stored row by row, with a shared
 * width, height and clip rectangle. setBuffer, which Canvas.bind also calls, must run before
 * drawing so width and height describe the array; it also resets the clip to the whole buffer. The
 * clip is min-inclusive and max-exclusive, and narrowClip, getClip and restoreClip let callers
 * shrink it and later put it back. Most fills and lines trim their spans to the clip, but
 * fillRectPattern trims to the buffer edges and fillScanlines does not trim. Blends mix each
 * channel by an alpha weight, on a 256 or 255 scale depending on the method.
 */
public class Rasterizer2D extends LongLinkedNode {

	/**
	 * Indexed as x + y * width, and shared by every drawing call until setBuffer replaces it.
	 */
	public static int[] pixels;
	public static int width;
	public static int height;
	/**
	 * Pixels with clipMinX <= x < clipMaxX and clipMinY <= y < clipMaxY may be written; all four
	 * stay zero until setBuffer or a clip call runs.
	 */
	public static int clipMinY = 0;
	public static int clipMaxY = 0;
	public static int clipMinX = 0;
	public static int clipMaxX = 0;

	public static void setBuffer(int[] buffer, int bufferWidth, int bufferHeight) {
		pixels = buffer;
		width = bufferWidth;
		height = bufferHeight;
		// Runs after width and height are set, so the clamp inside setClip uses the new size
		// rather than the previous buffer's.
		setClip(0, 0, bufferWidth, bufferHeight);
	}

	/**
	 * Restores the full-buffer clip without changing the buffer.
	 */
	public static void resetClip() {
		clipMinX = 0;
		clipMinY = 0;
		clipMaxX = width;
		clipMaxY = height;
	}

	/**
	 * Clamps the requested box to the buffer; it does not check that each min is below its max.
	 */
	public static void setClip(int minX, int minY, int maxX, int maxY) {
		if (minX < 0) {
			minX = 0;
		}

		if (minY < 0) {
			minY = 0;
		}

		if (maxX > width) {
			maxX = width;
		}

		if (maxY > height) {
			maxY = height;
		}

		clipMinX = minX;
		clipMinY = minY;
		clipMaxX = maxX;
		clipMaxY = maxY;
	}

	/**
	 * Intersects the current clip with the given box: each bound only moves inward, so nested
	 * calls never widen the clip.
	 */
	public static void narrowClip(int minX, int minY, int maxX, int maxY) {
		if (clipMinX < minX) {
			clipMinX = minX;
		}

		if (clipMinY < minY) {
			clipMinY = minY;
		}

		if (clipMaxX > maxX) {
			clipMaxX = maxX;
		}

		if (clipMaxY > maxY) {
			clipMaxY = maxY;
		}
	}

	/**
	 * Writes minX, minY, maxX, maxY into out[0..3], so out needs four elements; pair with
	 * restoreClip to undo a setClip or narrowClip.
	 */
	public static void getClip(int[] out) {
		out[0] = clipMinX;
		out[1] = clipMinY;
		out[2] = clipMaxX;
		out[3] = clipMaxY;
	}

	/**
	 * Takes the four-element order getClip produces and applies it without clamping.
	 */
	public static void restoreClip(int[] clip) {
		clipMinX = clip[0];
		clipMinY = clip[1];
		clipMaxX = clip[2];
		clipMaxY = clip[3];
	}

	/**
	 * Zeroes all width * height pixels, eight per pass: seven in the body plus one in the loop
	 * update.
	 */
	public static void clearPixels() {
		int index = 0;

		int end;
		// Stopping at total - 7 means a pass only starts when at least eight pixels remain, so the
		// unrolled writes never overrun; for 20 pixels the passes clear 0..7 and 8..15 and stop at
		// 16.
		for (end = width * height - 7; index < end; pixels[index++] = 0) {
			pixels[index++] = 0;
			pixels[index++] = 0;
			pixels[index++] = 0;
			pixels[index++] = 0;
			pixels[index++] = 0;
			pixels[index++] = 0;
			pixels[index++] = 0;
		}

		// Clears the zero to seven leftover pixels; for 20 pixels end becomes 20 and this clears
		// 16..19.
		for (end += 7; index < end; pixels[index++] = 0) {

		}

	}

	/**
	 * Fills a disc centred on (x, y), ignoring the sign of radius, with one clipped span per row;
	 * radius 0 sets only the centre pixel. The upper half grows a half-width dx row by row and the
	 * lower half shrinks it, with squared distances kept up to date by additions instead of
	 * per-row multiplications. For radius 2 at (10, 10), rows 8 to 12 get 3, 5, 5, 5 and 3 pixels.
	 */
	static void fillCircle(int x, int y, int radius, int color) {
		if (radius == 0) {
			setPixel(x, y, color);
		} else {
			if (radius < 0) {
				radius = -radius;
			}

			// Top and bottom are clamped to the clip; bottom is exclusive, hence the + 1.
			int top = y - radius;
			if (top < clipMinY) {
				top = clipMinY;
			}

			int bottom = y + radius + 1;
			if (bottom > clipMaxY) {
				bottom = clipMaxY;
			}

			int row = top;
			int rSq = radius * radius;
			int dx = 0;
			// dy is the distance from the centre row; dySq tracks dy squared plus dx(dx - 1), and
			// err tracks dy squared minus dy plus dx squared, as dx grows.
			int dy = y - top;
			int dySq = dy * dy;
			int err = dySq - dy;
			// If the centre lies below the clipped bottom, the upper loop stops at bottom and the
			// lower loop then has no rows left.
			if (y > bottom) {
				y = bottom;
			}

			// upper half: widen the span while still inside the circle
			while (row < y) {
				// Widens dx until both measures exceed rSq; the span then covers x - dx + 1 to x +
				// dx - 1.
				while (err <= rSq || dySq <= rSq) {
					dySq += dx + dx;
					err += dx++ + dx;
				}

				int left = x - dx + 1;
				if (left < clipMinX) {
					left = clipMinX;
				}

				int right = x + dx;
				if (right > clipMaxX) {
					right = clipMaxX;
				}

				// Only the span ends are clipped, so index stays inside this row.
				int index = left + row * width;

				for (int i = left; i < right; ++i) {
					pixels[index++] = color;
				}

				++row;
				// Moving down one row lowers dy by one; subtracting 2dy - 1 from dySq and 2(dy -
				// 1) from err keeps both formulas true without recomputing squares.
				dySq -= dy-- + dy;
				err -= dy + dy;
			}

			// The lower half restarts from the full radius and shrinks dx; dy now counts rows
			// below the centre, and err and dySq are rebuilt for that dy with dx equal to radius.
			dx = radius;
			dy = row - y;
			err = rSq + dy * dy;
			dySq = err - radius;
			err -= dy;

			// lower half: narrow the span while outside the circle
			while (row < bottom) {
				// Shrinks dx while both measures still exceed rSq; each step removes 2dx - 1 from
				// err and 2(dx - 1) from dySq, matching the smaller dx.
				while (err > rSq && dySq > rSq) {
					err -= dx-- + dx;
					dySq -= dx + dx;
				}

				int left = x - dx;
				if (left < clipMinX) {
					left = clipMinX;
				}

				int right = x + dx;
				// The right end is inclusive here, so it is clamped to clipMaxX - 1 rather than
				// clipMaxX.
				if (right > clipMaxX - 1) {
					right = clipMaxX - 1;
				}

				int index = left + row * width;

				for (int i = left; i <= right; ++i) {
					pixels[index++] = color;
				}

				++row;
				// Adding 2dy to err and 2dy + 1 to dySq rewrites both formulas for dy + 1.
				err += dy + dy;
				dySq += dy++ + dy;
			}

		}
	}

	/**
	 * Walks the disc exactly as fillCircle does, but each pixel mixes color with the existing
	 * pixel: channel = (color * alpha + old * (256 - alpha)) >> 8. Alpha 0 draws nothing, and 256
	 * is passed on to fillCircle. With alpha 128, a red of 200 over a red of 100 gives 150.
	 */
	public static void fillCircleAlpha(int x, int y, int radius, int color,
			int alpha) {
		if (alpha != 0) {
			if (alpha == 256) {
				fillCircle(x, y, radius, color);
			} else {
				if (radius < 0) {
					radius = -radius;
				}

				int invAlpha = 256 - alpha;
				// Source channels are scaled by alpha once, outside the loops.
				int redScaled = (color >> 16 & 255) * alpha;
				int greenScaled = (color >> 8 & 255) * alpha;
				int blueScaled = (color & 255) * alpha;

				int top = y - radius;
				if (top < clipMinY) {
					top = clipMinY;
				}

				int bottom = y + radius + 1;
				if (bottom > clipMaxY) {
					bottom = clipMaxY;
				}

				int row = top;
				int rSq = radius * radius;
				int dx = 0;
				int dy = y - top;
				int dySq = dy * dy;
				int err = dySq - dy;
				if (y > bottom) {
					y = bottom;
				}

				while (row < y) {
					while (err <= rSq || dySq <= rSq) {
						dySq += dx + dx;
						err += dx++ + dx;
					}

					int left = x - dx + 1;
					if (left < clipMinX) {
						left = clipMinX;
					}

					int right = x + dx;
					if (right > clipMaxX) {
						right = clipMaxX;
					}

					int index = left + row * width;

					for (int i = left; i < right; ++i) {
						// Each output channel stays within 0..255 because the two weights sum to
						// 256.
						int pixelR = (pixels[index] >> 16 & 255) * invAlpha;
						int pixelG = (pixels[index] >> 8 & 255) * invAlpha;
						int pixelB = (pixels[index] & 255) * invAlpha;
						int packed = (redScaled + pixelR >> 8 << 16)
								+ (greenScaled + pixelG >> 8 << 8)
								+ (blueScaled + pixelB >> 8);
						pixels[index++] = packed;
					}

					++row;
					dySq -= dy-- + dy;
					err -= dy + dy;
				}

				dx = radius;
				// After the upper loop dy equals centre minus row, so negating it gives the rows
				// below the centre, as row - y does in fillCircle.
				dy = -dy;
				err = dy * dy + rSq;
				dySq = err - radius;
				err -= dy;

				while (row < bottom) {
					while (err > rSq && dySq > rSq) {
						err -= dx-- + dx;
						dySq -= dx + dx;
					}

					int left = x - dx;
					if (left < clipMinX) {
						left = clipMinX;
					}

					int right = x + dx;
					if (right > clipMaxX - 1) {
						right = clipMaxX - 1;
					}

					int index = left + row * width;

					for (int i = left; i <= right; ++i) {
						int pixelR = (pixels[index] >> 16 & 255) * invAlpha;
						int pixelG = (pixels[index] >> 8 & 255) * invAlpha;
						int pixelB = (pixels[index] & 255) * invAlpha;
						int packed = (redScaled + pixelR >> 8 << 16)
								+ (greenScaled + pixelG >> 8 << 8)
								+ (blueScaled + pixelB >> 8);
						pixels[index++] = packed;
					}

					++row;
					err += dy + dy;
					dySq += dy++ + dy;
				}

			}
		}
	}

	/**
	 * Blends color over the clipped rectangle with weight alpha out of 256. Red and blue are
	 * scaled together under mask 0xff00ff and green under 0xff00, since 255 * 256 fits in the 16
	 * bits between them. A rectangle wholly outside the clip leaves w or h at zero or below, so
	 * nothing is written.
	 */
	public static void fillRectAlpha(int x, int y, int w, int h, int color,
			int alpha) {
		if (x < clipMinX) {
			w -= clipMinX - x;
			x = clipMinX;
		}

		if (y < clipMinY) {
			h -= clipMinY - y;
			y = clipMinY;
		}

		if (x + w > clipMaxX) {
			w = clipMaxX - x;
		}

		if (y + h > clipMaxY) {
			h = clipMaxY - y;
		}

		color = ((color & 0xff00ff) * alpha >> 8 & 0xff00ff)
				+ ((color & 0xff00) * alpha >> 8 & 0xff00);
		int invAlpha = 256 - alpha;
		// rowSkip moves index from the end of one span to the start of the same columns on the
		// next row.
		int rowSkip = width - w;
		int index = x + y * width;

		for (int row = 0; row < h; ++row) {
			for (int col = -w; col < 0; ++col) {
				int pixel = pixels[index];
				pixel = ((pixel & 0xff00ff) * invAlpha >> 8 & 0xff00ff)
						+ ((pixel & 0xff00) * invAlpha >> 8 & 0xff00);
				pixels[index++] = color + pixel;
			}

			index += rowSkip;
		}

	}

	/**
	 * Trims the rectangle to the clip as fillRectAlpha does, then writes color with no blending.
	 */
	public static void fillRect(int x, int y, int w, int h, int color) {
		if (x < clipMinX) {
			w -= clipMinX - x;
			x = clipMinX;
		}

		if (y < clipMinY) {
			h -= clipMinY - y;
			y = clipMinY;
		}

		if (x + w > clipMaxX) {
			w = clipMaxX - x;
		}

		if (y + h > clipMaxY) {
			h = clipMaxY - y;
		}

		int rowSkip = width - w;
		int index = x + y * width;

		for (int row = -h; row < 0; ++row) {
			for (int col = -w; col < 0; ++col) {
				pixels[index++] = color;
			}

			index += rowSkip;
		}

	}

	/**
	 * Fills rows whose color moves from color1 at the top toward color2, using a 16.16 accumulator
	 * that gains 65536 / h per row. step uses the unclipped height, and rows clipped off the top
	 * still advance the accumulator, so the visible part keeps its place in the gradient. For h =
	 * 4 the rows use t = 0, 64, 128 and 192 out of 256, so the last row is not pure color2.
	 */
	public static void fillRectGradient(int x, int y, int w, int h, int color1,
			int color2) {
		if (w > 0 && h > 0) {
			int accumulator = 0;
			int step = 65536 / h;
			if (x < clipMinX) {
				w -= clipMinX - x;
				x = clipMinX;
			}

			if (y < clipMinY) {
				accumulator += (clipMinY - y) * step;
				h -= clipMinY - y;
				y = clipMinY;
			}

			if (x + w > clipMaxX) {
				w = clipMaxX - x;
			}

			if (y + h > clipMaxY) {
				h = clipMaxY - y;
			}

			int rowSkip = width - w;
			int index = x + y * width;

			for (int row = -h; row < 0; ++row) {
				int inv = 65536 - accumulator >> 8;
				int t = accumulator >> 8;
				// inv + t is 256, so each channel sum stays below 65536; red and blue are mixed
				// together and kept by 0xff00ff00, green by 0xff0000, and >>> 8 avoids sign
				// extension when red reaches the top bit.
				int color = ((color1 & 0xff00ff) * inv
						+ (color2 & 0xff00ff) * t & 0xff00ff00)
						+ ((color1 & 0xff00) * inv
								+ (color2 & 0xff00) * t & 0xff0000) >>> 8;

				for (int col = -w; col < 0; ++col) {
					pixels[index++] = color;
				}

				index += rowSkip;
				accumulator += step;
			}

		}
	}

	/**
	 * Same gradient as fillRectGradient, but each row is also blended over the existing pixels
	 * with an alpha that moves from mask at the top to maskAlpha, kept to 0..255 by the 0xff00
	 * mask.
	 */
	public static void fillRectGradientMasked(int x, int y, int w, int h,
			int color1, int color2, int mask, int maskAlpha) {
		if (w > 0 && h > 0) {
			int accumulator = 0;
			int step = 65536 / h;
			if (x < clipMinX) {
				w -= clipMinX - x;
				x = clipMinX;
			}

			if (y < clipMinY) {
				accumulator += (clipMinY - y) * step;
				h -= clipMinY - y;
				y = clipMinY;
			}

			if (x + w > clipMaxX) {
				w = clipMaxX - x;
			}

			if (y + h > clipMaxY) {
				h = clipMaxY - y;
			}

			int rowSkip = width - w;
			int index = x + y * width;

			for (int row = -h; row < 0; ++row) {
				int inv = 65536 - accumulator >> 8;
				int t = accumulator >> 8;
				int alpha = (mask * inv + maskAlpha * t & 0xff00) >>> 8;
				if (alpha == 0) {
					// index still points at the row start here, so adding a whole width skips the
					// row; no span was walked, so rowSkip would land short.
					index += width;
					accumulator += step;
				} else {
					int color = ((color1 & 0xff00ff) * inv
							+ (color2 & 0xff00ff) * t & 0xff00ff00)
							+ ((color1 & 0xff00) * inv
									+ (color2 & 0xff00) * t & 0xff0000)
							>>> 8;
					// Unlike the 256-based blends above, the destination weight here is 255 -
					// alpha.
					int invAlpha = 255 - alpha;
					int packed = ((color & 0xff00ff) * alpha >> 8 & 0xff00ff)
							+ ((color & 0xff00) * alpha >> 8 & 0xff00);

					for (int col = -w; col < 0; ++col) {
						int pixel = pixels[index];
						// A zero destination would scale to zero, so writing the scaled source
						// alone gives the same result with less arithmetic.
						if (pixel == 0) {
							pixels[index++] = packed;
						} else {
							pixel = ((pixel & 0xff00ff) * invAlpha >> 8
									& 0xff00ff)
									+ ((pixel & 0xff00) * invAlpha >> 8
											& 0xff00);
							pixels[index++] = packed + pixel;
						}
					}

					index += rowSkip;
					accumulator += step;
				}
			}

		}
	}

	/**
	 * Tiles a byte pattern over the rectangle: a nonzero byte picks color2 and a zero byte picks
	 * color1. It trims to the buffer edges, not the clip, and does nothing when the rectangle lies
	 * fully outside. Colors carry alpha in their top byte; when both are 255 they are written as
	 * they are, otherwise each pixel blends on a 255 scale.
	 */
	public static void
			fillRectPattern(int x, int y, int w, int h, int color1, int color2,
					byte[] pattern, int patternWidth) {
		if (x + w >= 0 && y + h >= 0 && x < width && y < height) {
			int skipX = 0;
			int skipY = 0;
			if (x < 0) {
				skipX -= x;
				w += x;
			}

			if (y < 0) {
				skipY -= y;
				h += y;
			}

			if (x + skipX + w > width) {
				w = width - x - skipX;
			}

			if (y + skipY + h > height) {
				h = height - y - skipY;
			}

			// Integer division: trailing bytes that do not fill a whole row of patternWidth are
			// never read.
			int patternHeight = pattern.length / patternWidth;
			int rowSkip = width - w;
			int alpha1 = color1 >>> 24;
			int alpha2 = color2 >>> 24;
			int index;
			int px;
			int py;
			if (alpha1 == 255 && alpha2 == 255) {
				index = (y + skipY) * width + x + skipX;

				for (py = y + skipY; py < y + skipY + h; ++py) {
					for (px = x + skipX; px < x + skipX + w; ++px) {
						// Pattern coordinates count from the rectangle's own origin, so trimming
						// the left or top edge does not shift the tiling; with patternWidth 4,
						// pixel x + 6 uses column 2.
						int patRow = (py - y) % patternHeight;
						int patCol = (px - x) % patternWidth;
						if (pattern[patRow * patternWidth + patCol] != 0) {
							pixels[index++] = color2;
						} else {
							pixels[index++] = color1;
						}
					}

					index += rowSkip;
				}
			} else {
				index = (y + skipY) * width + x + skipX;

				for (py = y + skipY; py < y + skipY + h; ++py) {
					for (px = x + skipX; px < x + skipX + w; ++px) {
						int patRow = (py - y) % patternHeight;
						int patCol = (px - x) % patternWidth;
						int c = color1;
						if (pattern[patRow * patternWidth + patCol] != 0) {
							c = color2;
						}

						int a = c >>> 24;
						int inv = 255 - a;
						int dst = pixels[index];
						// Source weighted by its alpha a and destination by 255 - a, with channels
						// recombined under the same paired masks as the gradients.
						int out = ((c & 0xff00ff) * a
								+ (dst & 0xff00ff) * inv & 0xff00ff00)
								+ ((c & 0xff00) * a
										+ (dst & 0xff00) * inv & 0xff0000)
								>> 8;
						pixels[index++] = out;
					}

					index += rowSkip;
				}
			}

		}
	}

	/**
	 * Outlines the rectangle with four clipped lines; the corner pixels are written twice, which
	 * makes no difference for an opaque write.
	 */
	public static void drawRect(int x, int y, int w, int h, int color) {
		drawHorizontalLine(x, y, w, color);
		drawHorizontalLine(x, y + h - 1, w, color);
		drawVerticalLine(x, y, h, color);
		drawVerticalLine(x + w - 1, y, h, color);
	}

	/**
	 * The side lines start one row below the top and end one above the bottom, so corners are
	 * blended only by the horizontal lines; below height 3 there is no row between them.
	 */
	public static void drawRectAlpha(int x, int y, int w, int h, int color,
			int alpha) {
		drawHorizontalLineAlpha(x, y, w, color, alpha);
		drawHorizontalLineAlpha(x, y + h - 1, w, color, alpha);
		if (h >= 3) {
			drawVerticalLineAlpha(x, y + 1, h - 2, color, alpha);
			drawVerticalLineAlpha(x + w - 1, y + 1, h - 2, color, alpha);
		}

	}

	/**
	 * Draws w pixels rightward from (x, y) when y is inside the clip; a span fully left or right
	 * of the clip ends with w not positive and writes nothing.
	 */
	public static void drawHorizontalLine(int x, int y, int w, int color) {
		if (y >= clipMinY && y < clipMaxY) {
			if (x < clipMinX) {
				w -= clipMinX - x;
				x = clipMinX;
			}

			if (x + w > clipMaxX) {
				w = clipMaxX - x;
			}

			int index = x + y * width;

			for (int i = 0; i < w; ++i) {
				pixels[index + i] = color;
			}

		}
	}

	/**
	 * Per-pixel mix matches fillCircleAlpha with alpha out of 256, but there is no shortcut for 0
	 * or 256.
	 */
	static void drawHorizontalLineAlpha(int x, int y, int w, int color,
			int alpha) {
		if (y >= clipMinY && y < clipMaxY) {
			if (x < clipMinX) {
				w -= clipMinX - x;
				x = clipMinX;
			}

			if (x + w > clipMaxX) {
				w = clipMaxX - x;
			}

			int invAlpha = 256 - alpha;
			int redScaled = (color >> 16 & 255) * alpha;
			int greenScaled = (color >> 8 & 255) * alpha;
			int blueScaled = (color & 255) * alpha;
			int index = x + y * width;

			for (int i = 0; i < w; ++i) {
				int pixelR = (pixels[index] >> 16 & 255) * invAlpha;
				int pixelG = (pixels[index] >> 8 & 255) * invAlpha;
				int pixelB = (pixels[index] & 255) * invAlpha;
				int packed = (redScaled + pixelR >> 8 << 16)
						+ (greenScaled + pixelG >> 8 << 8)
						+ (blueScaled + pixelB >> 8);
				pixels[index++] = packed;
			}

		}
	}

	/**
	 * x must be inside the clip, h is trimmed like w in drawHorizontalLine, and each pixel sits
	 * width entries below the last.
	 */
	public static void drawVerticalLine(int x, int y, int h, int color) {
		if (x >= clipMinX && x < clipMaxX) {
			if (y < clipMinY) {
				h -= clipMinY - y;
				y = clipMinY;
			}

			if (y + h > clipMaxY) {
				h = clipMaxY - y;
			}

			int index = x + y * width;

			for (int i = 0; i < h; ++i) {
				pixels[index + i * width] = color;
			}

		}
	}

	static void drawVerticalLineAlpha(int x, int y, int h, int color,
			int alpha) {
		if (x >= clipMinX && x < clipMaxX) {
			if (y < clipMinY) {
				h -= clipMinY - y;
				y = clipMinY;
			}

			if (y + h > clipMaxY) {
				h = clipMaxY - y;
			}

			int invAlpha = 256 - alpha;
			int redScaled = (color >> 16 & 255) * alpha;
			int greenScaled = (color >> 8 & 255) * alpha;
			int blueScaled = (color & 255) * alpha;
			int index = x + y * width;

			for (int i = 0; i < h; ++i) {
				int pixelR = (pixels[index] >> 16 & 255) * invAlpha;
				int pixelG = (pixels[index] >> 8 & 255) * invAlpha;
				int pixelB = (pixels[index] & 255) * invAlpha;
				int packed = (redScaled + pixelR >> 8 << 16)
						+ (greenScaled + pixelG >> 8 << 8)
						+ (blueScaled + pixelB >> 8);
				pixels[index] = packed;
				index += width;
			}

		}
	}

	/**
	 * Draws from (x1, y1) to (x2, y2) with both ends included. Purely horizontal or vertical lines
	 * go to the line helpers; others step one pixel along the longer axis while the other
	 * coordinate advances in 16.16 fixed point.
	 */
	public static void drawLine(int x1, int y1, int x2, int y2, int color) {
		// From here x2 and y2 hold the deltas, not the end point.
		x2 -= x1;
		y2 -= y1;
		int step;
		if (y2 == 0) {
			if (x2 >= 0) {
				drawHorizontalLine(x1, y1, x2 + 1, color);
			} else {
				drawHorizontalLine(x1 + x2, y1, -x2 + 1, color);
			}

		} else if (x2 == 0) {
			if (y2 >= 0) {
				drawVerticalLine(x1, y1, y2 + 1, color);
			} else {
				drawVerticalLine(x1, y1 + y2, -y2 + 1, color);
			}

		} else {
			// Swapping the ends when dx + dy is negative gives the stepped axis a positive delta:
			// the x branch runs only when dx > dy, which with dx + dy >= 0 forces dx > 0 and |dy|
			// <= dx; the y branch likewise gets dy > 0 and |dx| <= dy.
			if (x2 + y2 < 0) {
				x1 += x2;
				x2 = -x2;
				y1 += y2;
				y2 = -y2;
			}

			int x;
			int y;
			if (x2 > y2) {
				// Adding 32768, one half in 16.16, makes y1 >> 16 round to the nearest row; from
				// (0, 0) to (4, 2) the step is 32768 and rows come out 0, 1, 1, 2, 2.
				y1 <<= 16;
				y1 += 32768;
				y2 <<= 16;
				step = (int) Math.floor((double) y2 / x2 + 0.5D);
				x2 += x1;
				// Columns left of the clip are skipped by advancing y1 the same number of steps,
				// so the slope is kept; rows are checked per pixel in the loop.
				if (x1 < clipMinX) {
					y1 += step * (clipMinX - x1);
					x1 = clipMinX;
				}

				// x2 is now the absolute end column, trimmed to the last clip column.
				if (x2 >= clipMaxX) {
					x2 = clipMaxX - 1;
				}

				for (; x1 <= x2; y1 += step) {
					y = y1 >> 16;
					if (y >= clipMinY && y < clipMaxY) {
						pixels[x1 + y * width] = color;
					}

					++x1;
				}
			} else {
				// Mirrors the branch above with the axes swapped: y advances one row per pixel and
				// x is the 16.16 coordinate.
				x1 <<= 16;
				x1 += 32768;
				x2 <<= 16;
				step = (int) Math.floor((double) x2 / y2 + 0.5D);
				y2 += y1;
				if (y1 < clipMinY) {
					x1 += step * (clipMinY - y1);
					y1 = clipMinY;
				}

				if (y2 >= clipMaxY) {
					y2 = clipMaxY - 1;
				}

				for (; y1 <= y2; x1 += step) {
					x = x1 >> 16;
					if (x >= clipMinX && x < clipMaxX) {
						pixels[x + y1 * width] = color;
					}

					++y1;
				}
			}

		}
	}

	/**
	 * Writes one pixel only when it lies inside the clip.
	 */
	static void setPixel(int x, int y, int color) {
		if (x >= clipMinX && y >= clipMinY && x < clipMaxX && y < clipMaxY) {
			pixels[x + y * width] = color;
		}
	}

	/**
	 * Fills one span per entry of starts, row after row from (x, y): row i covers lengths[i]
	 * pixels beginning starts[i] pixels right of x. Nothing is clipped, so spans must lie inside
	 * the buffer, and lengths needs at least as many entries as starts.
	 */
	public static void fillScanlines(int x, int y, int color, int[] starts,
			int[] lengths) {
		int rowStart = x + y * width;

		// x and y are reused as loop counters once rowStart holds the first row's offset.
		for (y = 0; y < starts.length; ++y) {
			int index = rowStart + starts[y];

			for (x = -lengths[y]; x < 0; ++x) {
				pixels[index++] = color;
			}

			rowStart += width;
		}

	}
}
