/**
 * Keeps a single static pitch value for the whole program.
 */
public class CameraAngles {

	static int pitch;
}
