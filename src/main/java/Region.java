/**
 * A SceneState subclass; Region.plane is the inherited static SceneState.plane.
 */
public class Region extends SceneState {
}
