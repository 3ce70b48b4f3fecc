/**
 * A byte array read and written at a moving position. Numbers are big-endian, strings are
 * cp1252 bytes ending in a zero byte.
 */
public class Buffer {

	/**
	 * The backing array, used as is: writes never grow it, and reading or writing past its end
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public byte[] buffer;
	/**
	 * Index of the next byte to read or write; each read and write moves it past the bytes it
	 * uses.
	 */
	public int position;

	public Buffer(byte[] buffer) {
		this.buffer = buffer;
		this.position = 0;
	}

	public Buffer(int size) {
		this(new byte[size]);
	}

	public int readByte() {
		return this.buffer[this.position++] & 255;
	}

	public byte readSignedByte() {
		return this.buffer[this.position++];
	}

	public int readShort() {
		// Advances first, then reads the two bytes behind the new position: bytes 0x12, 0x34 give
		// 4660.
		this.position += 2;
		return ((this.buffer[this.position - 2] & 255) << 8) + (this.buffer[this.position - 1] & 255);
	}

	public int readMedium() {
		return (this.readByte() << 16) + this.readShort();
	}

	public int readInt() {
		// Two unsigned shorts; shifting the first by 16 puts it in the sign bit, so a first short
		// of 0x8000 or more makes the result negative.
		return (this.readShort() << 16) + this.readShort();
	}

	public long readLong() {
		// The low int is masked to unsigned, so a negative low half cannot subtract from the high
		// half.
		return ((long) this.readInt() << 32) + ((long) this.readInt() & 4294967295L);
	}

	/**
	 * An unsigned short where 65535 stands for an absent value and reads as -1.
	 */
	public int readValue() {
		int value = this.readShort();
		return value == 65535 ? -1 : value;
	}

	public String readString() {
		int start = this.position;
		// Scans to the zero byte, which must be present; position ends just past it, and the
		// length leaves it out.
		while (this.buffer[this.position++] != 0) {
		}

		int length = this.position - start - 1;
		char[] chars = new char[length];
		for (int i = 0; i < length; ++i) {
			chars[i] = CharCodec.decodeCp1252Char(this.buffer[start + i]);
		}

		return new String(chars);
	}

	/**
	 * A lone zero byte stands for null.
	 */
	public String readStringOrNull() {
		// Peeks without advancing, so a non-null string's first byte is still there for
		// readString.
		if (this.buffer[this.position] == 0) {
			++this.position;
			return null;
		}

		return this.readString();
	}

	public void writeByte(int value) {
		this.buffer[this.position++] = (byte) value;
	}

	public void writeShort(int value) {
		this.writeByte(value >> 8);
		this.writeByte(value);
	}

	public void writeMedium(int value) {
		this.writeByte(value >> 16);
		this.writeShort(value);
	}

	public void writeInt(int value) {
		this.writeShort(value >> 16);
		this.writeShort(value);
	}

	public void writeLong(long value) {
		this.writeInt((int) (value >> 32));
		this.writeInt((int) value);
	}

	public void writeValue(int value) {
		this.writeShort(value == -1 ? 65535 : value);
	}

	public void writeString(String text) {
		// Position moves by the encoder's returned count, and then a zero byte ends the string.
		this.position += Cp1252Encoder.encodeCp1252(text, 0, text.length(), this.buffer, this.position);
		this.writeByte(0);
	}

	public void writeStringOrNull(String text) {
		if (text == null) {
			this.writeByte(0);
		} else {
			this.writeString(text);
		}
	}
}
