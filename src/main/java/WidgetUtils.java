public class WidgetUtils {

	/**
	 * Places the widget at x, y.
	 */
	static void setWidgetPosition(CacheIndex widget, int x, int y) {
		widget.x = x;
		widget.y = y;
	}
}
