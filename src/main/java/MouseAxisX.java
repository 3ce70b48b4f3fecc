/**
 * Mirrors MouseInput.mouseX: set on each move, press or drag, and -1 on exit.
 */
public class MouseAxisX {

	static int value;
}
