/**
 * A plane and tile.
 */
public class Coordinate {

	final int plane;
	final int x;
	final int y;

	Coordinate(int plane, int x, int y) {
		this.plane = plane;
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Coordinate && ((Coordinate) other).plane == this.plane && ((Coordinate) other).x == this.x && ((Coordinate) other).y == this.y;
	}

	@Override
	public int hashCode() {
		// Plane from bit 28, x from bit 14 and y in the low bits; for example, (1, 2, 3) gives
		// 268435456 + 32768 + 3 = 268468227.
		return (this.plane << 28) + (this.x << 14) + this.y;
	}
}
