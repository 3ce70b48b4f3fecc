/**
 * A ground decoration (object group 3) in the scene.
 */
public class GameObject extends SceneDecoration {
}
