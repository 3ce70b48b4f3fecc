public class CutsceneCamera {

	static int getCinematicPlane() {
		return SceneState.plane;
	}
}
