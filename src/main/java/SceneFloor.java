public class SceneFloor {

	long tag;
	Renderable renderable;
	Renderable secondaryRenderable;

	static void drawGroundItems(int x, int y) {
	}
}
