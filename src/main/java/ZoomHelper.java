public class ZoomHelper {

	static int scaleDistance(int distance, int viewportHeight) {
		return distance;
	}
}
