/**
 * The fonts that map labels name; also holds the object spawns and removals waiting for their
 * delay.
 */
public class FontType {

	static final FontType DEFAULT_FONT = new FontType("default", 0);
	/**
	 * Labels in this font show only while a tile is at least 4 pixels wide.
	 */
	static final FontType SMALL_FONT = new FontType("small", 4);

	final String name;
	final float minScale;

	FontType(String name, float minScale) {
		this.name = name;
		this.minScale = minScale;
	}

	static FontType byName(String name) {
		return DEFAULT_FONT.name.equals(name) ? DEFAULT_FONT : SMALL_FONT.name.equals(name) ? SMALL_FONT : null;
	}

	/**
	 * scale is the map's pixels per tile.
	 */
	boolean appliesAtScale(float scale) {
		return scale >= this.minScale;
	}

	static void addPendingSpawn(int plane, int x, int y, int group, int objectId, int type, int orientation, int delay, int endDelay) {
	}
}
