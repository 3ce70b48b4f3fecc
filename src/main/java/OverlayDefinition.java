public class OverlayDefinition {

	int rgbColor = -1;
	int paletteIndex = -1;
	int colourKey;
	int hue;
	int saturation;
	int lightness;
}
