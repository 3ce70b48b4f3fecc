/**
 * Adds nothing to SceneState; Scene.plane names the same static field.
 */
public class Scene extends SceneState {
}
