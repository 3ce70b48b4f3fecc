/**
 * An object's size and model, and the label a map element of this type shows.
 */
public class ObjectType extends LinkedNode {

	int sizeX = 1;
	int sizeY = 1;
	String name;
	String fontName;
	boolean showLabel;
	int colour;
	int overlayId = -1;
	HorizontalAlign horizontalAlign = new HorizontalAlign();
	VerticalAlign verticalAlign = new VerticalAlign();

	/**
	 * The renderer's model (a stand-in) needs none of the placement: the scene hands it the
	 * object's position when it draws.
	 */
	AnimatedModel createModel(int type, int orientation, int[][] heights, int x, int height, int y) {
		return new AnimatedModel();
	}

	Canvas2 getLabelSprite(boolean flag) {
		return null;
	}

	Object getKey() {
		return this.hash;
	}
}
