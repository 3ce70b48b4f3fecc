/**
 * Reads a Vorbis setup's bits and holds its codebooks.
 */
public class BitReader {

	static VorbisCodebook[] codebooks;

	static int readBit() {
		return 0;
	}

	static int readBits(int count) {
		return 0;
	}
}
