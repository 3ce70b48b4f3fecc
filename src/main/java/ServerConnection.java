import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The connection to the game server. Sent packets are gathered in buffer until the connection
 * writes them out; incoming packets are read into packetBuffer.
 */
public class ServerConnection {

	/**
	 * The cipher key added to each outgoing opcode.
	 */
	int cipherKey;
	SecureBuffer buffer = new SecureBuffer(5000);
	SecureBuffer packetBuffer = new SecureBuffer(40000);
	ServerPacket pending;
	ServerPacket queued;
	ServerPacket extra;
	ServerPacket lastSent;
	int packetLength;
	int bitOffset;
	Socket socket;
	DataInputStream in;
	OutputStream out;

	/**
	 * Appends the packet's bytes to the outgoing buffer.
	 */
	void send(OutgoingPacket packet) {
		System.arraycopy(packet.buffer.buffer, 0, this.buffer.buffer, this.buffer.position, packet.buffer.position);
		this.buffer.position += packet.buffer.position;
	}

	/**
	 * Opens the socket and reads the handshake: the server's first Short is the local player's
	 * index.
	 */
	void open(String host, int port) throws IOException {
		this.socket = new Socket(host, port);
		this.socket.setTcpNoDelay(true);
		this.in = new DataInputStream(this.socket.getInputStream());
		this.out = this.socket.getOutputStream();
		client.localPlayerIndex = this.in.readUnsignedShort();
	}

	/**
	 * Writes out what send gathered since the last call; without a socket it is dropped.
	 */
	void flush() throws IOException {
		if (this.socket != null) {
			this.out.write(this.buffer.buffer, 0, this.buffer.position);
			this.out.flush();
		}

		this.buffer.position = 0;
	}

	/**
	 * Reads the next packet into packetBuffer once all of it has arrived, without waiting for it.
	 * Then pending is its type and packetLength its size.
	 */
	boolean readPacket() throws IOException {
		if (this.pending == null) {
			if (this.socket == null || this.in.available() < 1) {
				return false;
			}

			int id = this.in.readUnsignedByte();
			this.pending = ServerPacket.byId[id];
			if (this.pending == null) {
				throw new IOException("unknown server packet " + id);
			}

			this.packetLength = this.pending.size;
		}

		if (this.packetLength == -1) {
			if (this.in.available() < 1) {
				return false;
			}

			this.packetLength = this.in.readUnsignedByte();
		} else if (this.packetLength == -2) {
			if (this.in.available() < 2) {
				return false;
			}

			this.packetLength = this.in.readUnsignedShort();
		}

		if (this.in.available() < this.packetLength) {
			return false;
		}

		this.in.readFully(this.packetBuffer.buffer, 0, this.packetLength);
		this.packetBuffer.position = 0;
		return true;
	}

	void close() {
		try {
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {
		}

		this.socket = null;
	}

	void reset() {
		this.buffer.position = 0;
		this.packetBuffer.position = 0;
	}
}
