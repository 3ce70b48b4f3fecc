public class SceneDecoration {

	long tag;
	Renderable renderable;
}
