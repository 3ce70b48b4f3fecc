public class MapCoordinates {

	/**
	 * The zone base y that zone packets' positions are relative to.
	 */
	static int localCoordinateY;
}
