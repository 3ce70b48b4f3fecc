/**
 * Something drawn on the world map at a position.
 */
public abstract class MapElement {

	Coordinate position;
	int screenX;
	int screenY;

	abstract int getType();

	abstract MapLabel getLabel();

	boolean isVisible() {
		return true;
	}

	boolean containsPoint(int x, int y) {
		return false;
	}
}
