import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CharCodecTest {

	@Test
	void bufferStringsRoundTripThroughOneMapping() {
		Buffer buffer = new Buffer(20);
		buffer.writeString("a\u20ac\u4e00\u0000\u00e9\u0178");
		buffer.position = 0;
		assertEquals("a\u20ac??\u00e9\u0178", buffer.readString());

		byte[] encoded = new byte[1];
		for (int b = 1; b < 256; ++b) {
			char c = CharCodec.decodeCp1252Char((byte) b);
			Cp1252Encoder.encodeCp1252(String.valueOf(c), 0, 1, encoded, 0);
			assertEquals(c == '?' ? 63 : b, encoded[0] & 255, "byte " + b);
		}

		assertThrows(IllegalArgumentException.class, () -> CharCodec.decodeCp1252Char((byte) 0));
		// Chat capitals: the capital of '\u00b5' is not in cp1252, that of '\u00ff' is.
		assertEquals("\u00b5a. \u0178b", TextDecoder.decode("\u00b5a. \u00ffb"));
	}

	@Test
	void persistBufferWritesTheRecordWithItsChecksum(@TempDir Path dir) throws Exception {
		File file = dir.resolve("record").toFile();
		FileWriter.dataFile = new DataStore(file);
		Buffer buffer = new Buffer(30);
		for (int i = 0; i < 30; ++i) {
			buffer.buffer[i] = (byte) (i * 37);
		}

		CharCodec.persistBuffer(buffer, 3);
		assertArrayEquals(Arrays.copyOfRange(buffer.buffer, 3, 27), Files.readAllBytes(file.toPath()));
		int checksum = 0;
		for (int i = 3; i < 23; ++i) {
			checksum = 31 * checksum + buffer.buffer[i];
		}

		buffer.position = 23;
		assertEquals(checksum, buffer.readInt());
		FileWriter.dataFile.close();
		FileWriter.dataFile = null;
	}
}
