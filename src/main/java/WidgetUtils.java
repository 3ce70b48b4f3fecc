public class WidgetUtils {

	static void setWidgetSlot(CacheIndex widget, int first, int second) {
	}
}
