public class VerticalAlign {

	int mode;

	static void refresh() {
	}
}
