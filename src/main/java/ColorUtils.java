public class ColorUtils {

	/**
	 * Packs hue, saturation and lightness (0..255 each) into an index of ColorTables.colourPalette:
	 * hue in bits 10..15, saturation in 7..9, lightness in 0..6. For example, (8, 120, 90) gives
	 * 2 << 10 | 3 << 7 | 45 = 2477.
	 */
	static int packHsl(int hue, int saturation, int lightness) {
		return (hue >> 2 << 10) + (saturation >> 5 << 7) + (lightness >> 1);
	}
}
