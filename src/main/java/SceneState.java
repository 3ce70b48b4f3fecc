/**
 * The current plane.
 */
public class SceneState {

	static int plane;
}
