/**
 * One static CacheIndex slot, hoveredWidget, which is null until code assigns it.
 */
public class WidgetHolder {

	static CacheIndex hoveredWidget;
}
