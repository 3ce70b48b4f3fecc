/**
 * The renderer's shared tables: the 2048-step sine and cosine of TrigTable2k, the colour palette
 * and the active renderer and texture loader (both the start's SpriteTextureProvider).
 */
public class ColorTables {

	static int[] sine = TrigTable2k.SIN_TABLE_2K;
	static int[] cosine = TrigTable2k.COS_TABLE_2K;
	static int[] colourPalette = new int[65536];
	static ColorTables lookup = new ColorTables();
	static Object activeRenderer;
	static Object textureLoader;
	static int renderDistance;
	static double brightness = 1.0D;

	static {
		setBrightness(brightness);
	}

	/**
	 * A texture's colour in the palette's packed form: the texture loader's average colour.
	 */
	int lookup(int index) {
		return ((TextureProvider) textureLoader).getAverageColor(index);
	}

	/**
	 * Makes the renderer's depth buffer empty before a scene is drawn. The renderer stand-in keeps
	 * none (the scene hands it its models farthest first), so there is nothing to empty.
	 */
	static void resetDepth() {
	}

	/**
	 * Builds the palette at the brightness level by the textures' rule: each colour channel raised
	 * to the power brightness (Texture.light).
	 */
	static void setBrightness(double brightness) {
		ColorTables.brightness = brightness;
		// Index = hue << 10 | saturation << 7 | lightness (ColorUtils.packHsl), each taken at the
		// middle of its step: hue 0 is red, saturation 0 grey, lightness 0 black and 127 white.
		for (int i = 0; i < 65536; ++i) {
			float saturation = (i >> 7 & 7) / 8f + 1 / 16f;
			float lightness = (i & 127) / 128f;
			float value = lightness + saturation * Math.min(lightness, 1 - lightness);
			int rgb = java.awt.Color.HSBtoRGB((i >> 10) / 64f + 1 / 128f, value == 0 ? 0 : 2 * (1 - lightness / value), value);
			colourPalette[i] = Texture.light(rgb >> 16 & 255, brightness) << 16 | Texture.light(rgb >> 8 & 255, brightness) << 8 | Texture.light(rgb & 255, brightness);
		}
	}
}
