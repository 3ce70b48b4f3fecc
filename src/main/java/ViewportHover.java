/**
 * Whether the mouse is over the viewport this frame, and how many of the scene's entities lie
 * under it.
 */
public class ViewportHover {

	static boolean active;
	static int entityCount;
}
