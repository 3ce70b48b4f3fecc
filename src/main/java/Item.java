/**
 * A stack of one item kind lying on a tile.
 */
public class Item extends Renderable {

	int id;
	int amount;
}
