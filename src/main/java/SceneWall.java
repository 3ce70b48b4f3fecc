public class SceneWall {

	long tag;
	Renderable renderable;
	Renderable secondaryRenderable;
}
