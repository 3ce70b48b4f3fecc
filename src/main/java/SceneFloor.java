/**
 * A wall decoration (object group 1) in the scene, or a tile's pile of ground items.
 */
public class SceneFloor extends SceneDecoration {

	/**
	 * Puts the pile of the current plane's tile into the scene: the newest item on top, the one
	 * below it second. A tile without items loses its pile.
	 */
	static void drawGroundItems(int x, int y) {
		NodeDeque items = client.groundItemsDeque[Region.plane][x][y];
		SceneFloor pile = null;
		if (items != null) {
			pile = new SceneFloor();
			pile.renderable = (Item) items.last();
			pile.secondaryRenderable = (Item) items.previous();
			pile.plane = Region.plane;
			pile.x = x * 128 + 64;
			pile.y = y * 128 + 64;
			pile.height = Heightmap.getTileHeight(pile.x, pile.y, Region.plane);
		}

		Environment.scene.itemPiles[Region.plane][x][y] = pile;
	}
}
