/**
 * Fixed text, font and box size; MapElement.containsPoint tests points against width and height.
 */
public class MapLabel {

	final String text;
	final int width;
	final int height;
	final FontType font;

	MapLabel(String text, int width, int height, FontType font) {
		this.text = text;
		this.width = width;
		this.height = height;
		this.font = font;
	}
}
