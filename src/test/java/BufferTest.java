/*
 * Writes one value with each of SecureBuffer's writers, including a bit-access section. It then
 * reads them back in the same order from a buffer over the written bytes and checks each value.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BufferTest {

	@Test
	void readsBackWhatItWrites() {
		SecureBuffer out = new SecureBuffer(200);
		out.writeByte(200);
		out.writeShort(40000);
		out.writeMedium(0x123456);
		out.writeInt(-5);
		out.writeLong(-2L);
		out.writeValue(-1);
		out.writeString("caf\u00e9 \u20ac");
		out.writeStringOrNull(null);
		out.writeByteA(7);
		out.writeByteC(8);
		out.writeByteS(9);
		out.writeByteAlt(10);
		out.writeByteA(-3);
		out.writeShortA(513);
		out.writeLEShort(514);
		out.writeLEShortA(515);
		out.writeSmart(100);
		out.writeSmart(32767);
		// The bit section sits between initBitPosition and finishBitAccess, and the read side
		// mirrors that bracket.
		out.initBitPosition();
		out.writeBits(1, 1);
		out.writeBits(11, 2047);
		out.writeBits(30, 0x2ABCDEF1);
		out.finishBitAccess();
		out.writeBytesReverse(new byte[]{1, 2, 3}, 0, 3);
		out.writeBytesA(new byte[]{4, 5}, 0, 2);

		SecureBuffer in = new SecureBuffer(out.buffer);
		assertEquals(200, in.readByte());
		assertEquals(40000, in.readShort());
		assertEquals(0x123456, in.readMedium());
		assertEquals(-5, in.readInt());
		assertEquals(-2L, in.readLong());
		assertEquals(-1, in.readValue());
		assertEquals("caf\u00e9 \u20ac", in.readString());
		assertNull(in.readStringOrNull());
		assertEquals(7, in.readByteA());
		assertEquals(8, in.readByteC());
		assertEquals(9, in.readByteS());
		assertEquals(10, in.readByteAlt());
		// -3 goes in through writeByteA and comes back through the signed reader, so the sign must
		// survive the byte transform.
		assertEquals(-3, in.readSignedByteA());
		assertEquals(513, in.readShortA());
		assertEquals(514, in.readLEShort());
		assertEquals(515, in.readLEShortA());
		assertEquals(100, in.readSmart());
		assertEquals(32767, in.readSmart());
		in.initBitPosition();
		assertEquals(1, in.readBits(1));
		assertEquals(2047, in.readBits(11));
		assertEquals(0x2ABCDEF1, in.readBits(30));
		in.finishBitAccess();
		byte[] reversed = new byte[3];
		in.readBytesReverse(reversed, 0, 3);
		// Both reversed and shifted byte runs must come back in their first order with their first
		// values.
		assertArrayEquals(new byte[]{1, 2, 3}, reversed);
		byte[] shifted = new byte[2];
		in.readBytesA(shifted, 0, 2);
		assertArrayEquals(new byte[]{4, 5}, shifted);
		// Equal positions show that the reads took exactly the bytes the writes produced.
		assertEquals(out.position, in.position);
	}
}
