/**
 * Subclasses decide whether a plane, tile position and AreaPoint match.
 */
public abstract class AbstractArea {

	int x;
	int y;

	public abstract boolean matches(int plane, int x, int y, AreaPoint point);
}
