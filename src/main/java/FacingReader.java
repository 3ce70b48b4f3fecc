/**
 * A whole-region block of world map data; also reads updates of players outside the local list.
 * Its file is file 0 of group fileId in the world map archive: originX, originY and originZ
 * (bytes), then the tiles as PacketWriter.decode reads them.
 */
public class FacingReader extends PacketWriter {

	int originX;
	int originY;
	int originZ;

	FacingReader(int fileId) {
		this.fileId = fileId;
	}

	static boolean readFacingUpdate(SecureBuffer buffer, int index) {
		return false;
	}

	static void readRegionUpdate(SecureBuffer buffer, int index) {
	}

	/**
	 * Reads the block once its file is loaded; does nothing while it is ready.
	 */
	void load(CacheHandle archive) {
		byte[] data = isReady() ? null : archive.getFile(this.fileId, 0);
		if (data != null) {
			Buffer buffer = new Buffer(data);
			this.originX = buffer.readByte();
			this.originY = buffer.readByte();
			this.originZ = buffer.readByte();
			decode(buffer, 0, 0);
		}
	}
}
