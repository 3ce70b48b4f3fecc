/**
 * A renderable placed in the scene: a decoration (object group 2) or an entity added for one
 * frame, and the base of the other scene parts. x and y are fine units at its centre, height the
 * ground height there, yaw the angle it is drawn at.
 */
public class SceneDecoration {

	long tag;
	Renderable renderable;
	Renderable secondaryRenderable;
	int plane;
	int x;
	int y;
	int height;
	int yaw;
}
