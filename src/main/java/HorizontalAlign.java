/**
 * How a map element's sprite sits on its point: mode 0 its left edge there, 1 centred, any other
 * its right edge (MapRegion.horizontalOffset).
 */
public class HorizontalAlign {

	int mode;
}
