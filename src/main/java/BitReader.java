/**
 * Reads a Vorbis setup's bits and holds its codebooks.
 */
public class BitReader {

	static VorbisCodebook[] codebooks;
	static byte[] data;
	static int bitPosition;

	/**
	 * Starts reading the given bytes (a setup header or an audio packet) at their first bit.
	 */
	static void setData(byte[] bytes) {
		data = bytes;
		bitPosition = 0;
	}

	static int readBit() {
		int bit = data[bitPosition >> 3] >> (bitPosition & 7) & 1;
		++bitPosition;
		return bit;
	}

	/**
	 * Bits come least-significant first, within each byte and within the value.
	 */
	static int readBits(int count) {
		int value = 0;
		for (int i = 0; i < count; ++i) {
			value |= readBit() << i;
		}

		return value;
	}
}
