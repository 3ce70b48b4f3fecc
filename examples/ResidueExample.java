import java.util.Arrays;

/**
 * Example: a Vorbis decoder's part around VorbisResidue. It packs a setup (two codebooks and one
 * residue) and an audio packet into bytes, reads them through BitReader, decodes the residue of
 * one channel of 22 values and prints the vector.
 */
public class ResidueExample {

	/**
	 * Packs (value, bit count) pairs least-significant bit first, as BitReader reads them; a
	 * negative count writes a Huffman code of that length, its first bit the highest.
	 */
	static byte[] pack(int... fields) {
		int total = 0;
		for (int f = 1; f < fields.length; f += 2) {
			total += Math.abs(fields[f]);
		}

		byte[] bytes = new byte[(total + 7) / 8];
		for (int f = 0, position = 0; f < fields.length; f += 2) {
			int bits = Math.abs(fields[f + 1]);
			for (int b = 0; b < bits; ++b, ++position) {
				int bit = fields[f] >>> (fields[f + 1] < 0 ? bits - 1 - b : b) & 1;
				bytes[position >> 3] |= bit << (position & 7);
			}
		}

		return bytes;
	}

	public static void main(String[] args) {
		BitReader.setData(pack(1, 8, // two codebooks
				// Book 0, the class book: 2 dimensions, 4 entries (2 classes squared), each code
				// 2 bits long (stored as length - 1), no lookup.
				0x564342, 24, 2, 16, 4, 24, 0, 1, 0, 1, 1, 5, 1, 5, 1, 5, 1, 5, 0, 4,
				// Book 1: 2 dimensions, 4 entries with codes 0, 10, 110, 111; lookup type 1 with
				// minimum -1, delta 2, one value bit and multiplicands 0, 1: values -1 and 1.
				0x564342, 24, 2, 16, 4, 24, 0, 1, 0, 1, 0, 5, 1, 5, 2, 5, 2, 5, 1, 4,
				0x80000000 | 788 << 21 | 1, 32, 789 << 21 | 1, 32, 0, 4, 0, 1, 0, 1, 1, 1,
				// Residue type 1 over values 2 to 20 in partitions of 8, 2 classes, class book 0;
				// class 0 reads nothing, class 1 reads book 1 in pass 0.
				1, 16, 2, 24, 20, 24, 7, 24, 1, 6, 0, 8, 0, 3, 0, 1, 1, 3, 0, 1, 1, 8));
		BitReader.codebooks = new VorbisCodebook[BitReader.readBits(8) + 1];
		for (int i = 0; i < BitReader.codebooks.length; ++i) {
			BitReader.codebooks[i] = new VorbisCodebook();
		}

		VorbisResidue residue = new VorbisResidue();
		// The packet: class word 1 (partition 0 class 0, partition 1 class 1), then the four
		// vectors of partition 1, entries 0, 1, 2, 3.
		BitReader.setData(pack(1, -2, 0, -1, 2, -2, 6, -3, 7, -3));
		float[] out = new float[22];
		residue.decode(out, out.length, false);
		System.out.println(Arrays.toString(out));
	}
}
