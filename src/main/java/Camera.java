/**
 * Adds nothing of its own to CameraPosition; it is a plain subtype.
 */
public class Camera extends CameraPosition {
}
