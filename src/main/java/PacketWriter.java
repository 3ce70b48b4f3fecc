/**
 * Starts outgoing packets; as a map block it holds one area of world map data (its kinds are
 * FacingReader and LocationUnit). The arrays are by plane, then tile x and y in the region
 * (0..63); underlay and overlay ids are stored 1-based, 0 for none.
 */
public class PacketWriter {

	int fileId = -1;
	int planes;
	int[][][] underlayIds;
	int[][][] overlayIds;
	int[][][] shapes;
	int[][][] rotations;
	TileObject[][][][] tiles;

	/**
	 * Reads a block's tiles from a world map file (archive 11), after its kind's header: the plane
	 * count, then records until a 0: 1 fills a rectangle (plane, x, y, width, height, underlay id,
	 * overlay id, shape, rotation; bytes), 2 adds an object (plane, x, y, then a short object id,
	 * type and orientation). x and y count from baseX and baseY.
	 */
	void decode(Buffer buffer, int baseX, int baseY) {
		this.planes = buffer.readByte();
		this.underlayIds = new int[this.planes][64][64];
		this.overlayIds = new int[this.planes][64][64];
		this.shapes = new int[this.planes][64][64];
		this.rotations = new int[this.planes][64][64];
		this.tiles = new TileObject[this.planes][64][64][];
		for (int record = buffer.readByte(); record != 0; record = buffer.readByte()) {
			int z = buffer.readByte();
			int x = baseX + buffer.readByte();
			int y = baseY + buffer.readByte();
			if (record == 1) {
				int width = buffer.readByte();
				int height = buffer.readByte();
				int[] values = {buffer.readByte(), buffer.readByte(), buffer.readByte(), buffer.readByte()};
				for (int tx = x; tx < x + width; ++tx) {
					for (int ty = y; ty < y + height; ++ty) {
						this.underlayIds[z][tx][ty] = values[0];
						this.overlayIds[z][tx][ty] = values[1];
						this.shapes[z][tx][ty] = values[2];
						this.rotations[z][tx][ty] = values[3];
					}
				}
			} else {
				TileObject object = new TileObject();
				object.objectId = buffer.readShort();
				object.type = buffer.readByte();
				object.orientation = buffer.readByte();
				TileObject[] old = this.tiles[z][x][y];
				TileObject[] objects = this.tiles[z][x][y] = new TileObject[old == null ? 1 : old.length + 1];
				objects[objects.length - 1] = object;
				if (old != null) {
					System.arraycopy(old, 0, objects, 0, old.length);
				}
			}
		}
	}

	boolean isReady() {
		return this.tiles != null;
	}

	/**
	 * Drops the decoded tiles; the next load reads them again.
	 */
	void refresh() {
		this.tiles = null;
		this.underlayIds = this.overlayIds = this.shapes = this.rotations = null;
	}

	/**
	 * Makes a packet of the given type and writes its opcode, offset by the cipher key.
	 */
	static OutgoingPacket writeOpcode(SendingPacket type, int cipher) {
		OutgoingPacket packet = new OutgoingPacket(type);
		packet.buffer.writeByte(type.id + cipher);
		return packet;
	}
}
