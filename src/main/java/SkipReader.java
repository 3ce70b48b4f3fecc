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
	 * A 2-bit size selector, then a count of 0, 5, 8 or 11 bits.
	 */
	static int readSkip(SecureBuffer buffer) {
		int size = buffer.readBits(2);
		return size == 0 ? 0 : (size == 1 ? buffer.readBits(5) : (size == 2 ? buffer.readBits(8) : buffer.readBits(11)));
	}
}
