/*
 * Tests SectorFileStore over a data file and an index file in a temporary folder: entries of
 * several sizes are written and read back, a rewrite reuses its space, missing or damaged entries
 * read null, and a length over the store's maximum throws. open builds each store with index id 2
 * and the given maximum size.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SectorFileStoreTest {

	@TempDir
	Path dir;

	SectorFileStore open(int maxSize) throws Exception {
		return new SectorFileStore(2, new DataStore(dir.resolve("data.dat").toFile()), new DataStore(dir.resolve("index.idx").toFile()), maxSize);
	}

	/**
	 * A repeatable byte pattern; the seed shifts it so each entry's contents differ from the
	 * others.
	 */
	static byte[] bytes(int length, int seed) {
		byte[] data = new byte[length];
		for (int i = 0; i < length; ++i) {
			data[i] = (byte) (i * 31 + seed);
		}
		return data;
	}

	@Test
	void entriesOfSeveralSizesReadBack() throws Exception {
		SectorFileStore store = open(1000000);
		// Ids include 70000, above 65535, and sizes range from 100 to 1800 bytes.
		int[] ids = {0, 1, 2, 70000};
		int[] sizes = {100, 513, 1800, 1300};
		for (int i = 0; i < ids.length; ++i) {
			assertTrue(store.writeEntry(ids[i], bytes(sizes[i], i), sizes[i]));
		}
		for (int i = 0; i < ids.length; ++i) {
			assertArrayEquals(bytes(sizes[i], i), store.readEntry(ids[i]));
		}
	}

	@Test
	void rewrittenEntryReusesItsChain() throws Exception {
		SectorFileStore store = open(65000);
		store.writeEntry(5, bytes(1500, 1), 1500);
		store.writeEntry(6, bytes(600, 2), 600);
		// The data file length after both writes; rewriting entry 5 with 1400 bytes must not grow
		// it, so the old chain is reused rather than appended.
		long length = new File(dir.toFile(), "data.dat").length();
		store.writeEntry(5, bytes(1400, 3), 1400);
		assertEquals(length, new File(dir.toFile(), "data.dat").length());
		assertArrayEquals(bytes(1400, 3), store.readEntry(5));
		// Entry 6, written after 5, must survive the rewrite of 5 untouched.
		assertArrayEquals(bytes(600, 2), store.readEntry(6));
	}

	@Test
	void brokenChainOrMissingRecordReadsNull() throws Exception {
		SectorFileStore store = open(65000);
		// An id never written reads null, both on an empty store and after others are written.
		assertNull(store.readEntry(3));
		store.writeEntry(1, bytes(1200, 4), 1200);
		store.writeEntry(4, bytes(10, 5), 10);
		assertNull(store.readEntry(3));
		// Overwrite the id in the second sector's header of entry 1.
		byte[] file = Files.readAllBytes(dir.resolve("data.dat"));
		file[2 * 520] = 9;
		Files.write(dir.resolve("data.dat"), file);
		assertNull(store.readEntry(1));
		// Damaging entry 1's chain does not affect entry 4.
		assertArrayEquals(bytes(10, 5), store.readEntry(4));
	}

	@Test
	void lengthPastMaxSizeThrows() throws Exception {
		SectorFileStore store = open(100);
		// 101 bytes against a maximum of 100, one past the limit.
		assertThrows(IllegalArgumentException.class, () -> store.writeEntry(1, new byte[101], 101));
	}
}
