public class Heightmap {

	static int getTileHeight(int x, int y, int plane) {
		return 0;
	}
}
