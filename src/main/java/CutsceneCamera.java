/**
 * The cutscene camera: while client.cinematicCamera is set, the camera is placed by the cutscene,
 * not aimed at the local player.
 */
public class CutsceneCamera {

	/**
	 * The top plane to draw: every plane, unless roofs are hidden or the camera's tile has a roof
	 * (tile flag 4), which draw only the current plane, as does a camera outside the scene.
	 */
	static int getCinematicPlane() {
		int tileX = CameraPosition.cameraX >> 7;
		int tileY = CameraCoordinates.cameraZ >> 7;
		if (Preferences.instance.roofsHidden || tileX < 0 || tileY < 0 || tileX >= 104 || tileY >= 104 || (TileFlags.settings[SceneState.plane][tileX][tileY] & 4) != 0) {
			return SceneState.plane;
		}

		return 3;
	}
}
