public class WidgetRegistry {

	/**
	 * One static CacheIndex slot, focusedWidget, which is null until code assigns it.
	 */
	static CacheIndex focusedWidget;
}
