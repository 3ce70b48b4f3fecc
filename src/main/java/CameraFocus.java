/**
 * Keeps a single static focusX value for the whole program.
 */
public class CameraFocus {

	static int focusX;
}
