/**
 * A wall (object group 0) in the scene.
 */
public class SceneWall extends SceneDecoration {
}
