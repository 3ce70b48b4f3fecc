public class ZoomHelper {

	/**
	 * The camera's distance for a viewport viewportHeight high: as given for the client's 334-row
	 * viewport, and in proportion to 334 / viewportHeight for another, so that the focus area
	 * keeps its share of the viewport at a given zoom.
	 */
	static int scaleDistance(int distance, int viewportHeight) {
		return distance * 334 / viewportHeight;
	}
}
