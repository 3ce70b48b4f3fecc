/**
 * Holds the label text and x and y offsets that label set entries apply.
 */
public class LabelState {

	String text;
	int offsetX;
	int offsetY;
}
