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

	static void addToScene(boolean flag) {
	}
}
