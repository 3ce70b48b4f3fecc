public class GraphicsObjects {

	static void update() {
	}
}
