/**
 * The fonts that map labels name; also holds the object spawns and removals waiting for their
 * delay.
 */
public class FontType {

	static final FontType DEFAULT_FONT = new FontType("default");

	final String name;

	FontType(String name) {
		this.name = name;
	}

	static FontType byName(String name) {
		return DEFAULT_FONT.name.equals(name) ? DEFAULT_FONT : null;
	}

	boolean appliesAtScale(float scale) {
		return true;
	}

	static void addPendingSpawn(int plane, int x, int y, int group, int objectId, int type, int orientation, int delay, int endDelay) {
	}
}
