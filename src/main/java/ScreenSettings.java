/**
 * A single static int field, zero until something assigns it.
 */
public class ScreenSettings {

	static int canvasWidth;
}
