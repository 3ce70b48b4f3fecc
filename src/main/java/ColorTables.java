/**
 * The renderer's shared tables: the 2048-step sine and cosine of TrigTable2k, the colour palette
 * and the active renderer and texture loader.
 */
public class ColorTables {

	static int[] sine = TrigTable2k.SIN_TABLE_2K;
	static int[] cosine = TrigTable2k.COS_TABLE_2K;
	static int[] colourPalette = new int[65536];
	static ColorTables lookup = new ColorTables();
	static Object activeRenderer = new ZoomRenderer();
	static Object textureLoader;
	static int renderDistance;
	static double zoomLevel = 1.0D;

	int lookup(int index) {
		return -1;
	}

	static void resetDepth() {
	}

	static void setZoomLevel(double zoom) {
		zoomLevel = zoom;
	}
}
