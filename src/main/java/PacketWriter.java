/**
 * Starts outgoing packets; as a map block it holds one area of world map data (its kinds are
 * FacingReader and LocationUnit).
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
	 * Makes a packet of the given type and writes its opcode, offset by the cipher key.
	 */
	static OutgoingPacket writeOpcode(SendingPacket type, int cipher) {
		OutgoingPacket packet = new OutgoingPacket(type);
		packet.buffer.writeByte(type.id + cipher);
		return packet;
	}
}
