/**
 * How a map element's sprite sits on its point: mode 0 centred, 2 its top edge there, any other
 * its bottom edge (MapRegion.verticalOffset).
 */
public class VerticalAlign {

	int mode;

	static void refresh() {
	}
}
