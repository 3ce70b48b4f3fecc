public class OverheadRenderer {

	static void drawActorOverhead(Actor actor, int slot, int x, int y, int width, int height) {
	}
}
