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

	/**
	 * One player outside the local list. A 0 bit is followed by a region update and returns true
	 * (the player stays out of view). A 1 bit brings the player into view: a bit telling whether a
	 * region update follows, 13 bits each of its x and y inside that region, and a bit for an update
	 * block. Its kept orientation, facing target and appearance come back with it.
	 */
	static boolean readFacingUpdate(SecureBuffer buffer, int index) {
		if (buffer.readBits(1) == 0) {
			readRegionUpdate(buffer, index);
			return true;
		}

		if (buffer.readBits(1) == 1) {
			readRegionUpdate(buffer, index);
		}

		int x = buffer.readBits(13);
		int y = buffer.readBits(13);
		if (buffer.readBits(1) == 1) {
			PlayerState.playerUpdateIndexes[++PlayerState.playerUpdateCount - 1] = index;
		}

		Player player = client.viewportPlayers[index] = new Player();
		int region = PlayerState.regions[index];
		player.plane = (byte) (region >> 28);
		player.resetPath((region >> 14 & 16383) * 8192 + x - StringUtil.baseX * -1107399791, (region & 16383) * 8192 + y - WorldToScreen.baseY);
		player.currentYaw = player.faceDirection = PlayerState.orientations[index];
		player.facingEntityId = PlayerState.targetIndexes[index];
		if (PlayerState.playerBuffers[index] != null) {
			player.updateAppearance(PlayerState.playerBuffers[index]);
		}

		if (client.localPlayerIndex == index) {
			LocalPlayerRef.myPlayer = player;
			SceneState.plane = player.plane;
		}

		return false;
	}

	/**
	 * The player's region whole, in 30 bits packed as PlayerState.regions holds it: plane << 28 |
	 * regionX << 14 | regionY, a region being 8192 tiles square.
	 */
	static void readRegionUpdate(SecureBuffer buffer, int index) {
		PlayerState.regions[index] = buffer.readBits(30);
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
