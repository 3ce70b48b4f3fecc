public class SceneObjects {

	/**
	 * Brings the scene's objects up to date before a frame. The scene (Environment.scene) keeps
	 * them in place as the zone packets change them, so nothing is left to do.
	 */
	static void refresh() {
	}
}
