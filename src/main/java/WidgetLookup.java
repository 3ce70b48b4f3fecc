public class WidgetLookup {

	static CacheIndex getWidgetByUID(int uid) {
		return null;
	}
}
