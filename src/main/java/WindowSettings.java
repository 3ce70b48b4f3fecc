/**
 * Holds the canvas height that client.resize last stored; it is zero before any resize.
 */
public class WindowSettings {

	static int canvasHeight;
}
