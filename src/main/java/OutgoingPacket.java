/**
 * One client packet: its opcode byte followed by the fields its sender writes.
 */
public class OutgoingPacket {

	SendingPacket type;
	SecureBuffer buffer;

	OutgoingPacket(SendingPacket type) {
		this.type = type;
		this.buffer = new SecureBuffer(type.size >= 0 ? type.size + 1 : 5000);
	}
}
