/**
 * Holds one shared coordinate, focusZ, as a static int.
 */
public class FocusPoint {

	static int focusZ;
}
