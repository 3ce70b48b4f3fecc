/**
 * Holds the camera's yaw as one shared static int.
 */
public class CameraYaw {

	static int yaw;
}
