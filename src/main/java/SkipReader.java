/**
 * An animated scene object that wraps the renderable it replaces; also reads skip counts in the
 * player-info packet.
 */
public class SkipReader extends Renderable {

	static int focusY;

	int objectId;
	int type;
	int orientation;
	int plane;
	int x;
	int y;
	int animationId;
	Renderable previous;

	SkipReader(int objectId, int type, int orientation, int plane, int x, int y, int animationId, boolean randomStart, Renderable previous) {
		this.objectId = objectId;
		this.type = type;
		this.orientation = orientation;
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.animationId = animationId;
		this.previous = previous;
	}

	/**
	 * The object's model at the centre of its footprint, on the ground there.
	 */
	@Override
	protected AnimatedModel getModel() {
		ObjectType objectType = ObjectDefinition.getObjectType(this.objectId);
		int centerX = (this.x << 7) + (((this.orientation & 1) == 0 ? objectType.sizeX : objectType.sizeY) << 6);
		int centerY = (this.y << 7) + (((this.orientation & 1) == 0 ? objectType.sizeY : objectType.sizeX) << 6);
		return objectType.createModel(this.type, this.orientation, TileHeights.heights[this.plane], centerX, Heightmap.getTileHeight(centerX, centerY, this.plane), centerY);
	}

	/**
	 * A 2-bit size selector, then a count of 0, 5, 8 or 11 bits.
	 */
	static int readSkip(SecureBuffer buffer) {
		int size = buffer.readBits(2);
		return size == 0 ? 0 : (size == 1 ? buffer.readBits(5) : (size == 2 ? buffer.readBits(8) : buffer.readBits(11)));
	}
}
