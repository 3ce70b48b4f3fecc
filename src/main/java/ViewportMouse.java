public class ViewportMouse {

	static void setPosition(int x, int y) {
	}
}
