/**
 * Keeps a single static cameraZ value; CameraOrigin extends this class.
 */
public class CameraCoordinates {

	static int cameraZ;
}
