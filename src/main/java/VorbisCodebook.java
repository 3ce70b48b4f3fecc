/**
 * A codebook as the Vorbis setup header lays it out: a Huffman code over its entries, read from
 * their code lengths, and an optional lookup table that maps an entry to a vector of dimensions
 * values. Read from BitReader, so the reads must stay in this order.
 */
public class VorbisCodebook {

	int dimensions;
	int lookupType;
	int lookupValues;
	float minimum;
	float delta;
	boolean sequence;
	int[] multiplicands;
	// tree[node * 2 + bit] is the next node, ~entry at a leaf, or 0 where no code goes on.
	int[] tree;
	int nodeCount;

	VorbisCodebook() {
		BitReader.readBits(24); // the sync pattern 0x564342
		this.dimensions = BitReader.readBits(16);
		int entries = BitReader.readBits(24);
		int[] lengths = new int[entries];
		int i;
		if (BitReader.readBit() != 0) {
			// Ordered: runs of entries whose lengths rise by one from a first length.
			for (int length = BitReader.readBits(5) + 1, j = 0; j < entries; ++length) {
				int count = BitReader.readBits(32 - Integer.numberOfLeadingZeros(entries - j));
				for (i = 0; i < count; ++i) {
					lengths[j++] = length;
				}
			}
		} else {
			// A length for each entry; when sparse, a flag before each, and a clear flag means no code.
			boolean sparse = BitReader.readBit() != 0;
			for (i = 0; i < entries; ++i) {
				if (!sparse || BitReader.readBit() != 0) {
					lengths[i] = BitReader.readBits(5) + 1;
				}
			}
		}

		int size = 1;
		for (i = 0; i < entries; ++i) {
			size += lengths[i];
		}

		this.tree = new int[size * 2];
		for (i = 0; i < entries; ++i) {
			if (lengths[i] > 0) {
				this.insert(0, lengths[i], i);
			}
		}

		// A single used entry takes one bit, and either value of it decodes to the entry.
		if (this.nodeCount == 0 && this.tree[1] == 0) {
			this.tree[1] = this.tree[0];
		}

		this.lookupType = BitReader.readBits(4);
		if (this.lookupType != 0) {
			this.minimum = unpack(BitReader.readBits(32));
			this.delta = unpack(BitReader.readBits(32));
			int valueBits = BitReader.readBits(4) + 1;
			this.sequence = BitReader.readBit() != 0;
			if (this.lookupType == 1) {
				// The greatest count whose dimensions-th power is no more than entries.
				this.lookupValues = (int) Math.pow(entries, 1.0 / this.dimensions);
				while (Math.pow(this.lookupValues + 1, this.dimensions) <= entries) {
					++this.lookupValues;
				}
				while (Math.pow(this.lookupValues, this.dimensions) > entries) {
					--this.lookupValues;
				}
			} else {
				this.lookupValues = entries * this.dimensions;
			}

			this.multiplicands = new int[this.lookupValues];
			for (i = 0; i < this.lookupValues; ++i) {
				this.multiplicands[i] = BitReader.readBits(valueBits);
			}
		}
	}

	/**
	 * Gives the entry the lowest free code of the length below node: entries in order each take
	 * the leftmost place that is neither a code nor under or above one.
	 */
	boolean insert(int node, int length, int entry) {
		for (int bit = 0; bit < 2; ++bit) {
			int child = this.tree[node * 2 + bit];
			if (child == 0) {
				if (length == 1) {
					this.tree[node * 2 + bit] = ~entry;
					return true;
				}

				child = this.tree[node * 2 + bit] = ++this.nodeCount;
			}

			if (child > 0 && length > 1 && this.insert(child, length - 1, entry)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The float32 of the setup header: a 21-bit mantissa, sign at bit 31, exponent biased by 788.
	 */
	static float unpack(int value) {
		int mantissa = value & 0x1fffff;
		return (float) ((value < 0 ? -mantissa : mantissa) * Math.pow(2, (value >>> 21 & 0x3ff) - 788));
	}

	/**
	 * Reads one code, first bit at the root, and gives its entry.
	 */
	int decodeScalar() {
		int node = 0;
		do {
			node = this.tree[node * 2 + BitReader.readBit()];
		} while (node > 0);

		return ~node;
	}

	/**
	 * Reads one code and gives its entry's vector: lookup type 1 takes each value's multiplicand
	 * from one digit of the entry in base lookupValues, type 2 from the entry's own row; with the
	 * sequence flag each value adds the one before it.
	 */
	float[] decodeVector() {
		int entry = this.decodeScalar();
		float[] vector = new float[this.dimensions];
		float last = 0.0F;
		for (int d = 0, divisor = 1; d < this.dimensions; ++d, divisor *= this.lookupValues) {
			int offset = this.lookupType == 1 ? entry / divisor % this.lookupValues
					: entry * this.dimensions + d;
			vector[d] = this.multiplicands[offset] * this.delta + this.minimum + last;
			if (this.sequence) {
				last = vector[d];
			}
		}

		return vector;
	}
}
