import java.util.LinkedList;

/**
 * An 8x8-tile block of world map data: tiles tileX * 8.. and tileY * 8.. of region (regionX,
 * regionY). Its file is file tileX * 8 + tileY of group fileId in the world map archive: originX,
 * originY, originZ, offsetY and offsetZ (bytes), then the tiles as PacketWriter.decode reads them,
 * x and y counting from the block's corner.
 */
public class LocationUnit extends PacketWriter {

	/**
	 * The units holding decoded tiles, oldest first.
	 */
	static LinkedList<LocationUnit> loaded = new LinkedList<>();

	int originX;
	int originZ;
	int originY;
	int offsetY;
	int offsetZ;
	final int regionX;
	final int regionY;
	final int tileX;
	final int tileY;

	LocationUnit(int fileId, int regionX, int regionY, int tileX, int tileY) {
		this.fileId = fileId;
		this.regionX = regionX;
		this.regionY = regionY;
		this.tileX = tileX;
		this.tileY = tileY;
	}

	/**
	 * Drops the decoded tiles of up to count units, oldest first.
	 */
	static void clearRange(int count) {
		for (int i = 0; i < count && !loaded.isEmpty(); ++i) {
			loaded.getFirst().refresh();
		}
	}

	int getRegionX() {
		return this.regionX;
	}

	int getRegionY() {
		return this.regionY;
	}

	int getTileX() {
		return this.tileX;
	}

	int getTileY() {
		return this.tileY;
	}

	int getOffsetY() {
		return this.offsetY;
	}

	int getOffsetZ() {
		return this.offsetZ;
	}

	/**
	 * Reads the block once its file is loaded; does nothing while it is ready.
	 */
	void load(CacheHandle archive) {
		byte[] data = isReady() ? null : archive.getFile(this.fileId, this.tileX * 8 + this.tileY);
		if (data != null) {
			Buffer buffer = new Buffer(data);
			this.originX = buffer.readByte();
			this.originY = buffer.readByte();
			this.originZ = buffer.readByte();
			this.offsetY = buffer.readByte();
			this.offsetZ = buffer.readByte();
			decode(buffer, this.tileX * 8, this.tileY * 8);
			loaded.add(this);
		}
	}

	@Override
	void refresh() {
		super.refresh();
		loaded.remove(this);
	}
}
