public class TileColorSource {

	int colourAt(int x, int y) {
		return 0;
	}
}
