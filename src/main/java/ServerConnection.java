/**
 * The connection to the game server. Sent packets are gathered in buffer until the connection
 * writes them out; incoming packets are read into packetBuffer.
 */
public class ServerConnection {

	/**
	 * The cipher key added to each outgoing opcode.
	 */
	int size;
	SecureBuffer buffer = new SecureBuffer(5000);
	SecureBuffer packetBuffer = new SecureBuffer(40000);
	ServerPacket pending;
	ServerPacket queued;
	ServerPacket extra;
	ServerPacket lastSent;
	int bytesRead;
	int bitOffset;

	/**
	 * Appends the packet's bytes to the outgoing buffer.
	 */
	void send(OutgoingPacket packet) {
		System.arraycopy(packet.buffer.buffer, 0, this.buffer.buffer, this.buffer.position, packet.buffer.position);
		this.buffer.position += packet.buffer.position;
	}

	void reset() {
		this.buffer.position = 0;
		this.packetBuffer.position = 0;
	}
}
