public class ViewportHover {

	static boolean active;
	static int entityCount;
}
