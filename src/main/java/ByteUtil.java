public class ByteUtil {

	static void updateChecksum(byte[] data, int offset) {
	}

	static byte[] extractBytes(Buffer buffer) {
		return new byte[0];
	}
}
