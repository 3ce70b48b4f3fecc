/**
 * Keeps the window mode as static state, read through a plain getter.
 */
public class Settings {

	static int windowMode;

	static int getWindowMode() {
		return windowMode;
	}
}
