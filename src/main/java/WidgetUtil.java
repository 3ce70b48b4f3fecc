/**
 * refreshWidget takes a widget and a flag and does nothing with either.
 */
public class WidgetUtil {

	static void refreshWidget(CacheIndex widget, int flag) {
	}
}
