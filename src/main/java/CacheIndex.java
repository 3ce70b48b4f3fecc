/**
 * A widget.
 */
public class CacheIndex {

	int uid = -1;
	int x;
	int y;
	int width;
	int height;
	boolean isHidden;
	/**
	 * Stored encoded: multiply by 528333103 to read it.
	 */
	int parentId;
}
