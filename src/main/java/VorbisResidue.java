/**
 * Reads a residue setup from BitReader's shared bit stream, then decode rebuilds residue values
 * into a float array using BitReader's codebooks. Partitions are classified during pass 0, and
 * each of eight passes adds vectors from the book that the partition's class names for that pass.
 */
public class VorbisResidue {

	int residueType;
	int begin;
	int end;
	int partSize;
	int classCount;
	int classbook;
	int[] books;

	VorbisResidue() {
		this.residueType = BitReader.readBits(16);
		this.begin = BitReader.readBits(24);
		this.end = BitReader.readBits(24);
		this.partSize = BitReader.readBits(24) + 1;
		this.classCount = BitReader.readBits(6) + 1;
		this.classbook = BitReader.readBits(8);
		int[] passMasks = new int[this.classCount];

		int i;
		for (i = 0; i < this.classCount; ++i) {
			int bits = 0;
			int low = BitReader.readBits(3);
			boolean hasHighBits = BitReader.readBit() != 0;
			if (hasHighBits) {
				bits = BitReader.readBits(5);
			}

			// Each class gets an eight-bit pass mask: three low bits, then five high bits only
			// when hasHighBits is set.
			passMasks[i] = bits << 3 | low;
		}

		this.books = new int[this.classCount * 8];

		// The book for class c and pass p sits at c * 8 + p; a number is read only where bit p of
		// that class's mask is set, and -1 marks the pass as skipped.
		for (i = 0; i < this.classCount * 8; ++i) {
			this.books[i] =
					(passMasks[i >> 3] & 1 << (i & 7)) != 0 ? BitReader
							.readBits(8) : -1;
		}

	}

	void decode(float[] out, int limit, boolean silent) {
		int i;
		for (i = 0; i < limit; ++i) {
			out[i] = 0.0F;
		}

		if (!silent) {
			int dimensions = BitReader.codebooks[this.classbook].dimensions;
			int begin = Math.min(this.begin, limit);
			int end = Math.min(this.end, limit);
			int span = Math.max(end - begin, 0);
			// Integer division: a trailing piece shorter than partSize is left at zero.
			int partCount = span / this.partSize;
			int[] classes = new int[partCount];

			for (int pass = 0; pass < 8; ++pass) {

				for (int partIndex = 0; partIndex < partCount;) {
					int j;
					if (pass == 0) {
						int classWord =
								BitReader.codebooks[this.classbook].decodeScalar();

						// The class word holds one base-classCount digit per partition, with the
						// last partition in the lowest digit: for classCount 3 and dimensions 2,
						// word 5 gives classes 1 and 2. Digits past partCount are dropped.
						for (j = dimensions - 1; j >= 0; --j) {
							if (partIndex + j < partCount) {
								classes[partIndex + j] = classWord % this.classCount;
							}

							classWord /= this.classCount;
						}
					}

					for (j = 0; j < dimensions; ++j) {
						int classIndex = classes[partIndex];
						int bookIndex = this.books[classIndex * 8 + pass];
						if (bookIndex >= 0) {
							int offset = begin + partIndex * this.partSize;
							VorbisCodebook codebook =
									BitReader.codebooks[bookIndex];
							if (this.residueType == 0) {
								// Type 0 interleaves: element d of vector s lands at offset + s +
								// d * step, so with partSize 8 and two dimensions, vector 0 fills
								// offsets 0 and 4.
								int step = this.partSize / codebook.dimensions;

								for (int s = 0; s < step; ++s) {
									float[] vector = codebook.decodeVector();

									for (int d = 0; d < codebook.dimensions; ++d) {
										out[offset + s + d * step] +=
												vector[d];
									}
								}
							} else {
								for (int step = 0; step < this.partSize;) {
									float[] vector = codebook.decodeVector();

									for (int d = 0; d < codebook.dimensions
											&& step < this.partSize; ++step) {
										out[offset + step] += vector[d];
										++d;
									}
								}
							}
						}

						if (++partIndex >= partCount) {
							break;
						}
					}
				}
			}
		}

	}
}
