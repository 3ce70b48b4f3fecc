/**
 * Adds nothing to CameraCoordinates; the static cameraZ it inherits is the same field.
 */
public class CameraOrigin extends CameraCoordinates {
}
