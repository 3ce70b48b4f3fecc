/**
 * A static CacheIndex array that starts with length zero until it is replaced.
 */
public class WidgetTable {

	static CacheIndex[] widgets = new CacheIndex[0];
}
