/**
 * The player dots of the minimap, as scene tile pairs.
 */
public class MinimapMarkers {

	static MinimapMarkers markers = new MinimapMarkers();

	int count;
	int[] xs = new int[2048];
	int[] ys = new int[2048];

	void add(int x, int y) {
		this.xs[this.count] = x;
		this.ys[this.count] = y;
		++this.count;
	}

	void clear() {
		this.count = 0;
	}

	/**
	 * Runs before (true) and after (false) the players are added to the scene for a frame. The
	 * minimap's player dots have nothing to add to the viewport's scene.
	 */
	static void addToScene(boolean flag) {
	}
}
