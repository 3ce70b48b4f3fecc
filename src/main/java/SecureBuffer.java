/**
 * The packet buffer: adds bit access and the packet field forms. Form A adds 128 to a byte, form C
 * negates it, form S subtracts it from 128 and the alternate form inverts its bits; LE shorts put
 * the low byte first. Each read undoes the matching write.
 */
public class SecureBuffer extends Buffer {

	int bitPosition;

	public SecureBuffer(byte[] buffer) {
		super(buffer);
	}

	public SecureBuffer(int size) {
		super(size);
	}

	/**
	 * Drops the sprite arrays that ImageFormat.createSprites has finished reading.
	 */
	static void clearSpriteData() {
		SpriteData.offsetsX = null;
		SpriteData.offsetsY = null;
		SpriteData.heights = null;
		SpriteSizes.widths = null;
		PixelData.pixels = null;
	}

	public void initBitPosition() {
		this.bitPosition = this.position * 8;
	}

	public void finishBitAccess() {
		this.position = (this.bitPosition + 7) / 8;
	}

	/**
	 * Reads count bits, most significant first.
	 */
	public int readBits(int count) {
		int value = 0;
		for (int i = 0; i < count; ++i, ++this.bitPosition) {
			int bit = this.buffer[this.bitPosition >> 3] >> 7 - (this.bitPosition & 7) & 1;
			value = value << 1 | bit;
		}

		return value;
	}

	public void writeBits(int count, int value) {
		for (int i = count - 1; i >= 0; --i, ++this.bitPosition) {
			int mask = 1 << 7 - (this.bitPosition & 7);
			if ((value >> i & 1) != 0) {
				this.buffer[this.bitPosition >> 3] |= mask;
			} else {
				this.buffer[this.bitPosition >> 3] &= ~mask;
			}
		}
	}

	public int readByteA() {
		return this.buffer[this.position++] - 128 & 255;
	}

	public int readByteC() {
		return -this.buffer[this.position++] & 255;
	}

	public int readByteS() {
		return 128 - this.buffer[this.position++] & 255;
	}

	public int readByteAlt() {
		return ~this.buffer[this.position++] & 255;
	}

	public byte readSignedByteA() {
		return (byte) (this.buffer[this.position++] - 128);
	}

	public byte readSignedByteC() {
		return (byte) -this.buffer[this.position++];
	}

	public byte readSignedByteS() {
		return (byte) (128 - this.buffer[this.position++]);
	}

	public int readShortA() {
		return (this.readByte() << 8) + this.readByteA();
	}

	public int readLEShort() {
		return this.readByte() + (this.readByte() << 8);
	}

	public int readLEShortA() {
		return this.readByteA() + (this.readByte() << 8);
	}

	/**
	 * One byte for 0..127, else two bytes holding the value plus 32768.
	 */
	public int readSmart() {
		return (this.buffer[this.position] & 255) < 128 ? this.readByte() : this.readShort() - 32768;
	}

	public void readBytesReverse(byte[] dest, int offset, int length) {
		for (int i = offset + length - 1; i >= offset; --i) {
			dest[i] = this.buffer[this.position++];
		}
	}

	public void readBytesA(byte[] dest, int offset, int length) {
		for (int i = offset; i < offset + length; ++i) {
			dest[i] = (byte) (this.buffer[this.position++] - 128);
		}
	}

	public void writeByteA(int value) {
		this.writeByte(value + 128);
	}

	public void writeByteC(int value) {
		this.writeByte(-value);
	}

	public void writeByteS(int value) {
		this.writeByte(128 - value);
	}

	public void writeByteAlt(int value) {
		this.writeByte(~value);
	}

	public void writeShortA(int value) {
		this.writeByte(value >> 8);
		this.writeByteA(value);
	}

	public void writeLEShort(int value) {
		this.writeByte(value);
		this.writeByte(value >> 8);
	}

	public void writeLEShortA(int value) {
		this.writeByteA(value);
		this.writeByte(value >> 8);
	}

	public void writeSmart(int value) {
		if (value >= 0 && value < 128) {
			this.writeByte(value);
		} else {
			this.writeShort(value + 32768);
		}
	}

	public void writeBytesReverse(byte[] source, int offset, int length) {
		for (int i = offset + length - 1; i >= offset; --i) {
			this.writeByte(source[i]);
		}
	}

	public void writeBytesA(byte[] source, int offset, int length) {
		for (int i = offset; i < offset + length; ++i) {
			this.writeByteA(source[i]);
		}
	}
}
