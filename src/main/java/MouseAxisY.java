/**
 * Mirrors MouseInput.mouseY: set on each move, press or drag, and -1 on exit.
 */
public class MouseAxisY {

	static int value;
}
