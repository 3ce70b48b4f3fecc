/**
 * How a map element's sprite sits on its point: mode 0 centred, 2 its top edge there, any other
 * its bottom edge (MapRegion.verticalOffset).
 */
public class VerticalAlign {

	int mode;

	/**
	 * Runs before the scene's entities are added for a frame; none of this client's entities needs
	 * anything from it.
	 */
	static void refresh() {
	}
}
