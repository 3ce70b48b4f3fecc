/*
 * Checks the cache layer end to end. open starts an UpdateServer over stubs/data, points
 * CacheDirectory at a new folder under target and opens the archives once. The tests then read
 * groups and files through CacheHandle, the definition loaders, enums, sequences, params, sprites
 * and named text, and compare them with the files under stubs/data as ByteScript turns them into
 * bytes.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The archives filled from the stand-in's data (stubs/data) into a fresh cache folder.
 */
class CacheTest {

	static Path dir;
	/**
	 * The archives that openArchives returned, null until open first runs; tests index them by
	 * archive number.
	 */
	static CacheHandle[] archives;

	/**
	 * Opens the archives once for all test classes: the request tables and counts are static, so
	 * a second request loop would take and count the first one's requests.
	 */
	@BeforeAll
	static synchronized void open() throws Exception {
		// The null check makes the setup run once however many classes call open, and synchronized
		// keeps two calls from racing.
		if (archives == null) {
			// A new folder under target means each run fills an empty cache.
			dir = Files.createTempDirectory(Path.of("target"), "cache");
			// Port 0 lets the system pick a free port, which getLocalPort then reads back.
			ServerSocket server = UpdateServer.start(0, new File("stubs/data"));
			CacheDirectory.directory = dir.toFile();
			archives = CacheDirectory.openArchives("localhost", server.getLocalPort());
			server.close();
		}
	}

	/**
	 * Reads a file under stubs/data/cache as text and turns it into bytes with ByteScript, the
	 * form the tests compare against the cache contents.
	 */
	static byte[] file(String path) throws Exception {
		return ByteScript.toBytes(Files.readString(Path.of("stubs/data/cache", path)));
	}

	@Test
	void downloadedGroupIsOnDiskAndReadBackAfterRestart() throws Exception {
		DataStore data = new DataStore(new File(dir.toFile(), "cache.dat"));
		SectorFileStore store = new SectorFileStore(0, data, new DataStore(new File(dir.toFile(), "cache.idx0")), 1 << 24);
		// Opens the cache files again from disk, as a restarted client would: index 0 and index
		// 255 share the one data file.
		CacheHandle config = new CacheHandle(0, store, new SectorFileStore(255, data, new DataStore(new File(dir.toFile(), "cache.idx255")), 1 << 24));
		// Group 4 on disk must equal the group that UpdateServer builds from the same folder.
		assertArrayEquals(UpdateServer.group(new File("stubs/data/cache/0/4-object-types")), store.readEntry(4));
		assertArrayEquals(file("0/4-object-types/0.txt"), config.getFile(4, 0));
		// Neither table holds a request for group 4, so reading it queued no download.
		synchronized (CacheTables.class) {
			assertNull(CacheTables.hotCache.get(4));
			assertNull(CacheTables.coldCache.get(4));
		}
	}

	@Test
	void fileOutsideTheIndexIsNullWithoutARequest() {
		// A file past the group's end and a group that is absent from the index both give null.
		assertNull(archives[0].getFile(4, 99));
		assertNull(archives[0].getFile(77, 0));
		assertFalse(archives[0].hasFile(77));
		synchronized (CacheTables.class) {
			// The miss on group 77 left no hot request behind.
			assertNull(CacheTables.hotCache.get(77));
		}
	}

	@Test
	void takeFileKeepsNoCopyAndGetFileDoes() {
		byte[] taken = archives[0].takeFile(9, 0);
		// takeFile clears the stored slot after it hands the bytes out, while getFile reloads the
		// file, keeps the array and returns the same instance on each call.
		assertNull(archives[0].files[9][0]);
		assertArrayEquals(taken, archives[0].getFile(9, 0));
		assertSame(archives[0].getFile(9, 0), archives[0].getFile(9, 0));
	}

	@Test
	void loadersDecodeCacheAndDefaultMissingFiles() {
		// Each loader caches its result, so a second call returns the same object.
		assertSame(DefinitionLoader.loadDefinition(0), DefinitionLoader.loadDefinition(0));
		ObjectDefinition object = DefinitionLoader2.loadDefinition(0);
		assertEquals(2, object.mapSpriteId);
		assertSame(object, DefinitionLoader2.loadDefinition(0));
		// Id 50 is absent from the cache, and the loaders give a default object here (typeId -1,
		// loopOffset -1, sequenceId -1, a null name), while getUnderlay gives null.
		assertEquals(-1, DefinitionLoader2.loadDefinition(50).typeId);
		assertArrayEquals(new int[] {0, -1}, ObjectDefinition.getObjectDefinition(1).childIds);
		assertSame(ObjectDefinition.getObjectDefinition(1), ObjectDefinition.getObjectDefinition(1));
		assertFalse(ScriptOpcodes.loadNpcDefinition(0).hasTurnAnimations);
		assertSame(ScriptOpcodes.loadNpcDefinition(0), ScriptOpcodes.loadNpcDefinition(0));
		assertTrue(ScriptOpcodes.loadNpcDefinition(50).hasTurnAnimations);
		ObjectType type = ObjectDefinition.getObjectType(0);
		assertEquals("Oak tree", type.name);
		assertEquals(3, type.sizeY);
		assertEquals(2, type.verticalAlign.mode);
		assertSame(type, DefinitionStore.getObjectType(0));
		assertNull(DefinitionStore.getObjectType(50).name);
		assertArrayEquals(new int[] {0, 1}, SequenceDefinition.getSequence(0).frameIds);
		assertSame(SequenceDefinition.getSequence(0), SequenceDefinition.getSequence(0));
		assertEquals(-1, SequenceDefinition.getSequence(50).loopOffset);
		assertEquals(0, BuildType.getSpotDefinition(0).sequenceId);
		assertEquals(-1, BuildType.getSpotDefinition(50).sequenceId);
		assertEquals(1, LocationDefinitions.lookupLocation(0).blockedWhenIdle);
		assertSame(LocationDefinitions.lookupLocation(0), LocationDefinitions.lookupLocation(0));
		// Underlay 1 comes from file (1, 1) of the archive with lightness 90, and getUnderlay
		// keeps it in ObjectDefinition2.underlayCache.
		assertEquals(90, UnderlayStore.getUnderlay(1).lightness);
		assertSame(UnderlayStore.getUnderlay(1), UnderlayStore.getUnderlay(1));
		assertNull(UnderlayStore.getUnderlay(50));
	}

	@Test
	void enumLoadsFromTheCache() {
		EnumDefinition strings = EnumLoader.loadEnum(1);
		assertEquals('s', strings.outputType);
		assertArrayEquals(new String[] {"ten", "twenty"}, strings.stringValues);
		assertArrayEquals(new int[] {1, 2}, EnumLoader.loadEnum(0).keys);
		assertArrayEquals(new int[] {100, 200}, EnumLoader.loadEnum(0).intValues);
		assertSame(strings, EnumLoader.loadEnum(1));
		// A missing enum still loads, with no entries.
		assertEquals(0, EnumLoader.loadEnum(50).getCount());
	}

	@Test
	void sequenceSetLoadsFromTheCache() {
		SequenceSet set = new SequenceSet(archives[1], archives[2], 0, false);
		// The files under stubs/data give this set two entries, and entry 1 is ready.
		assertEquals(2, set.entries.length);
		assertTrue(set.isReady(1));
	}

	@Test
	void paramTableReadsIntParamsByTheirVarTypes() {
		// getParamValue(0, 0) reads 42, (0, 1) falls back to 0, and param 1's default is an empty
		// string.
		assertEquals(42, ScriptOpcodes.getParamValue(0, 0));
		assertEquals(0, ScriptOpcodes.getParamValue(0, 1));
		assertEquals("", ParamTable.types.getParam(1));
	}

	@Test
	void spritesAndNamedFilesLoadFromTheCache() throws Exception {
		Canvas2 sprite = HttpResponse.loadSprites(archives[5], 0, 0)[0];
		assertEquals(4, sprite.width);
		// The first sprite of group 0 is 4 wide, and its first two pixels are 0 and 0xff0000; the
		// call with 0, 1 gives null.
		assertEquals(0, sprite.pixels[0]);
		assertEquals(0xff0000, sprite.pixels[1]);
		assertNull(HttpResponse.loadSprites(archives[5], 0, 1));
		// readText finds the file named logo in archive 13; with other as its last argument it
		// finds nothing and gives null.
		assertArrayEquals(file("13/0-logo/0.txt"), ArchiveText.readText(archives[13], "logo", ""));
		assertNull(ArchiveText.readText(archives[13], "logo", "other"));
	}
}
