public class WidgetSettings {

	static WidgetSettings settings = new WidgetSettings();

	boolean enabled;
	boolean visible;
	boolean locked;
	String text = "";
	double scale = 1.0D;
}
