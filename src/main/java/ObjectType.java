import java.util.HashMap;

/**
 * An object's size and model, and the label a map element of this type shows (config group 4).
 * Opcodes: 1 sizeX, 2 sizeY (bytes), 3 name, 4 fontName (strings), 5 showLabel (no value),
 * 6 colour (medium), 7 overlayId (short), 8 horizontal and 9 vertical alignment mode (bytes),
 * 10 and 11 the label sprite and its highlighted form (shorts, groups of the sprites archive);
 * 0 ends.
 */
public class ObjectType extends LinkedNode {

	static CacheHandle archive;
	static CacheHandle spriteArchive;
	static HashMap<Integer, Canvas2> sprites = new HashMap<>();

	int sizeX = 1;
	int sizeY = 1;
	String name;
	String fontName;
	boolean showLabel;
	int colour;
	int overlayId = -1;
	HorizontalAlign horizontalAlign = new HorizontalAlign();
	VerticalAlign verticalAlign = new VerticalAlign();
	int[] spriteIds = {-1, -1};

	void decode(Buffer buffer) {
		while (true) {
			int opcode = buffer.readByte();
			switch (opcode) {
				case 0:
					return;
				case 1:
					this.sizeX = buffer.readByte();
					break;
				case 2:
					this.sizeY = buffer.readByte();
					break;
				case 3:
					this.name = buffer.readString();
					break;
				case 4:
					this.fontName = buffer.readString();
					break;
				case 5:
					this.showLabel = true;
					break;
				case 6:
					this.colour = buffer.readMedium();
					break;
				case 7:
					this.overlayId = buffer.readValue();
					break;
				case 8:
					this.horizontalAlign.mode = buffer.readByte();
					break;
				case 9:
					this.verticalAlign.mode = buffer.readByte();
					break;
				case 10:
				case 11:
					this.spriteIds[opcode - 10] = buffer.readValue();
			}
		}
	}

	/**
	 * The renderer's model (a stand-in) needs none of the placement: the scene hands it the
	 * object's position when it draws.
	 */
	AnimatedModel createModel(int type, int orientation, int[][] heights, int x, int height, int y) {
		return new AnimatedModel();
	}

	/**
	 * The first sprite of the label sprite's group (flag: the highlighted one), loaded once; null
	 * when the type has none or its group is not loaded yet.
	 */
	Canvas2 getLabelSprite(boolean flag) {
		int id = this.spriteIds[flag ? 1 : 0];
		if (id >= 0 && !sprites.containsKey(id)) {
			Canvas2[] loaded = HttpResponse.loadSprites(spriteArchive, id, 0);
			if (loaded == null) {
				return null;
			}

			sprites.put(id, loaded[0]);
		}

		return sprites.get(id);
	}

	/**
	 * The type's id, as the world map's filter sets hold it.
	 */
	Object getKey() {
		return (int) this.hash;
	}
}
