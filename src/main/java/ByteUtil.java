public class ByteUtil {

	/**
	 * Stores in the last four of the 24 bytes at offset a checksum of the first twenty: each byte
	 * is added to 31 times the sum so far, and the int is written big-endian.
	 */
	static void updateChecksum(byte[] data, int offset) {
		int checksum = 0;
		for (int i = 0; i < 20; ++i) {
			checksum = 31 * checksum + data[offset + i];
		}

		Buffer buffer = new Buffer(data);
		buffer.position = offset + 20;
		buffer.writeInt(checksum);
	}

	/**
	 * Chat text as it travels: a length byte, then that many cp1252 bytes.
	 */
	static byte[] extractBytes(Buffer buffer) {
		byte[] bytes = new byte[buffer.readByte()];
		System.arraycopy(buffer.buffer, buffer.position, bytes, 0, bytes.length);
		buffer.position += bytes.length;
		return bytes;
	}
}
