public class Texture extends LinkedNode {

	int[] fileIds;
	int[] pixels;
	int averageColor;
	boolean transparent;
	int animationDirection;
	boolean used;

	Texture(Buffer buffer) {
	}

	boolean load(double brightness, int resolution, CacheHandle archive) {
		return false;
	}

	void release() {
		this.pixels = null;
	}

	void applyAnimation(int cycles) {
	}
}
