/**
 * Holds the camera's x in fine units; CutsceneCamera shifts it right by 7 to get its tile.
 */
public class CameraPosition {

	static int cameraX;
}
