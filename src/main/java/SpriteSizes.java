/**
 * Holds a static array of sprite widths, null until something assigns it.
 */
public class SpriteSizes {

	static int[] widths;
}
