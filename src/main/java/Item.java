/**
 * A stack of one item kind lying on a tile.
 */
public class Item extends Renderable {

	int id;
	int amount;

	@Override
	protected AnimatedModel getModel() {
		return new AnimatedModel();
	}
}
