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

	/**
	 * Whether the point lies on the type's sprite, placed as MapRegion.drawElementSprite places it,
	 * or on the label's box, width wide centred on screenX and height tall from screenY down.
	 */
	boolean containsPoint(int x, int y) {
		ObjectType def = DefinitionStore.getObjectType(getType());
		Canvas2 c = def.getLabelSprite(false);
		if (c != null) {
			int left = this.screenX - (def.horizontalAlign.mode == 0 ? 0 : def.horizontalAlign.mode == 1 ? c.width / 2 : c.width);
			int top = this.screenY - (def.verticalAlign.mode == 0 ? c.height / 2 : def.verticalAlign.mode == 2 ? 0 : c.height);
			if (x >= left && x < left + c.width && y >= top && y < top + c.height) {
				return true;
			}
		}

		MapLabel label = getLabel();
		return label != null && x >= this.screenX - label.width / 2 && x < this.screenX - label.width / 2 + label.width && y >= this.screenY && y < this.screenY + label.height;
	}
}
