import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class VorbisResidueTest {

	/**
	 * Book 0 is the class book (2 dimensions, 2 classes, words 0-3 coded 00 to 11); book 1 codes
	 * its 4 entries the same way and maps entry e to (2e, 2e + 1) by lookup type 2. Class 0 reads
	 * nothing, class 1 reads book 1 in pass 0.
	 */
	static VorbisResidue read(int type, int begin, int end, int partSize) {
		BitReader.setData(ResidueExample.pack(
				0x564342, 24, 2, 16, 4, 24, 0, 1, 0, 1, 1, 5, 1, 5, 1, 5, 1, 5, 0, 4,
				0x564342, 24, 2, 16, 4, 24, 0, 1, 0, 1, 1, 5, 1, 5, 1, 5, 1, 5, 2, 4,
				0, 32, 788 << 21 | 1, 32, 2, 4, 0, 1, 0, 3, 1, 3, 2, 3, 3, 3, 4, 3, 5, 3, 6, 3, 7, 3,
				type, 16, begin, 24, end, 24, partSize - 1, 24, 1, 6, 0, 8,
				0, 3, 0, 1, 1, 3, 0, 1, 1, 8));
		BitReader.codebooks = new VorbisCodebook[] {new VorbisCodebook(), new VorbisCodebook()};
		return new VorbisResidue();
	}

	/** Decodes a packet of two-bit codes into a vector that starts full of nines. */
	static float[] decode(VorbisResidue residue, int limit, int... codes) {
		int[] fields = new int[codes.length * 2];
		for (int i = 0; i < codes.length; ++i) {
			fields[i * 2] = codes[i];
			fields[i * 2 + 1] = -2;
		}

		BitReader.setData(ResidueExample.pack(fields));
		float[] out = new float[limit];
		Arrays.fill(out, 9);
		residue.decode(out, limit, false);
		return out;
	}

	@Test
	void typeOnePlacesVectorsInOrderAndTakesClassesMostSignificantFirst() {
		// Word 2: partition 0 is class 1 (entries 1, 3), partition 1 class 0.
		assertArrayEquals(new float[] {0, 0, 2, 3, 6, 7, 0, 0, 0, 0, 0, 0},
				decode(read(1, 2, 10, 4), 12, 2, 1, 3));
	}

	@Test
	void typeZeroInterleavesEachVectorAcrossThePartition() {
		assertArrayEquals(new float[] {0, 2, 4, 6, 1, 3, 5, 7},
				decode(read(0, 0, 8, 8), 8, 2, 0, 1, 2, 3));
	}

	@Test
	void silentLeavesZerosAndReadsNothing() {
		VorbisResidue residue = read(1, 0, 8, 4);
		BitReader.setData(new byte[0]);
		float[] out = {9, 9, 9, 9, 9, 9, 9, 9};
		residue.decode(out, 8, true);
		assertArrayEquals(new float[8], out);
	}

	@Test
	void spanCutByTheLimitLeavesItsPartialPartitionZero() {
		assertArrayEquals(new float[] {0, 1, 2, 3, 4, 5, 6, 7, 0, 0},
				decode(read(1, 0, 20, 4), 10, 3, 0, 1, 2, 3));
	}

	@Test
	void sparseCodebookDecodesEveryCodeOfItsTree() {
		// Lengths 1, unused, 3, 3, 2 give the codes 0, -, 100, 101, 11.
		BitReader.setData(ResidueExample.pack(0x564342, 24, 1, 16, 5, 24, 0, 1, 1, 1,
				1, 1, 0, 5, 0, 1, 1, 1, 2, 5, 1, 1, 2, 5, 1, 1, 1, 5, 0, 4,
				3, -2, 0, -1, 5, -3, 4, -3));
		VorbisCodebook book = new VorbisCodebook();
		assertArrayEquals(new int[] {4, 0, 3, 2},
				new int[] {book.decodeScalar(), book.decodeScalar(), book.decodeScalar(),
						book.decodeScalar()});

		// One used entry of length 1: either bit decodes to it.
		BitReader.setData(ResidueExample.pack(0x564342, 24, 1, 16, 2, 24, 0, 1, 1, 1, 0, 1, 1, 1,
				0, 5, 0, 4, 0, 1, 1, 1));
		book = new VorbisCodebook();
		assertEquals(1, book.decodeScalar());
		assertEquals(1, book.decodeScalar());
	}

	@Test
	void orderedCodebookMapsEntryDigitsThroughLookupOneInSequence() {
		// Lengths 1, 2, 3, 3; minimum 0.5, delta 1, multiplicands 1 and 3; entry 2 is code 110
		// and digits (0, 1): 1.5, then 3.5 + 1.5.
		BitReader.setData(ResidueExample.pack(0x564342, 24, 2, 16, 4, 24, 1, 1, 0, 5, 1, 3, 1, 2,
				2, 2, 1, 4, 787 << 21 | 1, 32, 788 << 21 | 1, 32, 1, 4, 1, 1, 1, 2, 3, 2, 6, -3));
		assertArrayEquals(new float[] {1.5F, 5.0F}, new VorbisCodebook().decodeVector());
	}
}
