public class ColorUtils {

	static int packHsl(int hue, int saturation, int lightness) {
		return 0;
	}
}
