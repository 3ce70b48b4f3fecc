/**
 * The mouse inside the viewport, for picking what lies under it.
 */
public class ViewportMouse {

	static int x;
	static int y;

	/**
	 * The mouse is at (x, y) of the viewport this frame: hovering starts over, with nothing found
	 * under it yet.
	 */
	static void setPosition(int x, int y) {
		ViewportMouse.x = x;
		ViewportMouse.y = y;
		ViewportHover.active = true;
		ViewportHover.entityCount = 0;
	}
}
