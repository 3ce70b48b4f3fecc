import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * World map regions built from map files and definitions made here.
 */
class MapRegionTest {

	/**
	 * An archive answering from the files put into it.
	 */
	static class Bytes extends CacheHandle {
		final HashMap<String, byte[]> files = new HashMap<>();

		Bytes() {
			super(0, null, emptyIndex());
		}

		static SectorFileStore emptyIndex() {
			try {
				return new SectorFileStore(255, new DataStore(File.createTempFile("map", ".dat")), new DataStore(File.createTempFile("map", ".idx")), 1 << 20);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		@Override
		void request(int archive, int group, int version, boolean priority) {
		}

		Bytes put(int group, int file, String script) {
			this.files.put(group + "/" + file, ByteScript.toBytes(script));
			return this;
		}

		@Override
		byte[] getFile(int group, int file) {
			return this.files.get(group + "/" + file);
		}

		@Override
		byte[] takeFile(int group, int file) {
			return getFile(group, file);
		}

		@Override
		byte[] readFile(int group) {
			return getFile(group, 0);
		}

		@Override
		boolean hasFile(int group) {
			return this.files.containsKey(group + "/0");
		}
	}

	static Font font;
	static HashMap fonts = new HashMap();

	@BeforeAll
	static void definitions() {
		// Overlay 1 is blue; object 0 is a plain wall, 1 and 2 name types 1 (labelled) and 2 (not);
		// type 3 names a font that does not exist.
		ObjectDefinition.archive = ObjectType.archive = OverlayDefinition.archive = new Bytes().put(1, 0, "1 Medium:255 0")
				.put(3, 0, "0").put(3, 1, "1 Short:1 0").put(3, 2, "1 Short:2 0")
				.put(4, 1, "3 \"Ma\" 4 \"default\" 5 7 Short:1 0").put(4, 2, "3 \"Field\" 7 Short:2 0").put(4, 3, "3 \"Ma\" 4 \"none\" 5 0");
		// lineHeight 12; 'M' 6 and 'a' 3 wide.
		font = new Font(ByteScript.toBytes("12 9  77 6 1 1 0 1  97 3 1 1 0 1  0"));
		fonts.put(FontType.DEFAULT_FONT, font);
		Rasterizer2D.setBuffer(new int[512 * 512], 512, 512);
	}

	@AfterAll
	static void dropDefinitions() {
		ObjectDefinition2.objectCache.clear();
		ObjectDefinition2.underlayCache.clear();
		DefinitionStore.cache.clear();
	}

	@Test
	void tileShapeAndWallLandOnTheirPixels() {
		// Tile (0, 0) underlay colour 0x123456; tile (1, 0) overlay shape 2 at rotation 1; a wall on
		// the right edge of tile (2, 0); on plane 1, tile (3, 0) overlay shape 3 (its left half).
		Bytes map = new Bytes().put(0, 0, "0 0 0 2  1 0 0 0 64 64 1 0 0 0  1 0 1 0 1 1 1 1 2 1  1 1 3 0 1 1 0 1 3 0  2 0 2 0 Short:0 0 2  0");
		Bytes colours = new Bytes().put(0, 0, "1 0 0 4 1 Medium:1193046 0");
		MapRegion region = new MapRegion(1, 1, 0, fonts);
		region.setFloor(new FacingReader(0), List.of());
		region.buildRegion(4, new RenderTarget(), new IndexedSprite[0], map, colours);
		int[] pixels = RegionCacheLookup.find(1, 1, 4).pixels;
		int base = 0xff123456;
		// Tile y 0 starts at pixel row 252.
		assertEquals(base, pixels[252 * 256]);
		assertEquals(base, pixels[3 + 255 * 256]);
		// The shape's overlay is the top-right corner: (3, 0), (2, 0) and (3, 1) of the tile.
		assertEquals(0xff0000ff, pixels[7 + 252 * 256]);
		assertEquals(0xff0000ff, pixels[6 + 252 * 256]);
		assertEquals(0xff0000ff, pixels[7 + 253 * 256]);
		assertEquals(base, pixels[5 + 252 * 256]);
		assertEquals(base, pixels[4 + 255 * 256]);
		// The wall is the tile's last column.
		assertEquals(0xffcccccc, pixels[11 + 252 * 256]);
		assertEquals(0xffcccccc, pixels[11 + 255 * 256]);
		assertEquals(base, pixels[10 + 252 * 256]);
		// An upper plane's shape leaves the rest of the tile as plane 0 drew it.
		assertEquals(0xff0000ff, pixels[13 + 254 * 256]);
		assertEquals(base, pixels[14 + 254 * 256]);
	}

	@Test
	void onlyLabelledTypesBecomeElementsOnePerTile() {
		// Tile (5, 5): object 1 on planes 0 and 1; tile (6, 6): object 2 (no label) under object 1 on
		// plane 1; tile (7, 7): the untyped object 0, then object 1.
		Bytes map = new Bytes().put(0, 0, "0 0 0 2  2 0 5 5 Short:1 10 0  2 1 5 5 Short:1 10 0  2 0 6 6 Short:2 10 0  2 1 6 6 Short:1 10 0"
				+ "  2 0 7 7 Short:0 10 0  2 0 7 7 Short:1 10 0  0");
		MapRegion region = new MapRegion(2, 1, 0, fonts);
		region.setFloor(new FacingReader(0), List.of());
		assertTrue(region.loadRegion(map));
		assertEquals(Set.of(new Coordinate(0, 5, 5), new Coordinate(0, 7, 7)), region.elements.keySet());
		assertEquals(1, ((MapElement) region.elements.get(new Coordinate(0, 7, 7))).getType());
	}

	@Test
	void elementsAtAPointInsideTheRegionOnly() {
		Bytes map = new Bytes().put(0, 0, "0 0 0 1  2 0 0 10 Short:1 10 0  0");
		MapRegion region = new MapRegion(3, 1, 0, fonts);
		region.setFloor(new FacingReader(0), List.of());
		region.loadRegion(map);
		region.renderOverlays(100, 0, 256, null);
		// Tile (0, 10) at 4 pixels a tile sits at (98, 214); its 9-pixel label spans x 94..102.
		List found = region.getElementsAt(100, 0, 256, 100, 216);
		assertEquals(List.of(region.elements.get(new Coordinate(0, 0, 10))), found);
		assertTrue(region.getElementsAt(100, 0, 256, 96, 216).isEmpty());
		assertTrue(region.getElementsAt(100, 0, 256, 100, 230).isEmpty());
	}

	@Test
	void labelSizeFollowsTheFontsLines() {
		ObjectType type = new ObjectType();
		type.name = "Ma<br>MMa";
		type.fontName = "default";
		MapLabel label = new MapRegion(0, 0, 0, fonts).createLabel(type);
		assertEquals(15, label.width);
		assertEquals(12, label.height);
		assertEquals(2, font.wrapLines("Ma Ma", 10));
		assertNull(new MapRegion(0, 0, 0, fonts).createLabel(DefinitionStore.getObjectType(3)));
	}

	@Test
	void unitsOfTheRegionLoadAtTheirBlockAndResetDropsThem() {
		LocationUnit unit = new LocationUnit(0, 4, 1, 1, 2);
		Bytes map = new Bytes().put(0, 10, "0 0 0 0 0 1  2 0 3 4 Short:1 10 0  0");
		MapRegion region = new MapRegion(4, 1, 0, fonts);
		region.setLocations(new HashSet(List.of(unit, new LocationUnit(0, 5, 1, 1, 2))), List.of());
		assertEquals(List.of(unit), region.locations);
		assertTrue(region.loadRegion(map));
		assertEquals(Set.of(new Coordinate(0, 11, 20)), region.elements.keySet());
		LocationUnit.clearRange(30);
		assertFalse(unit.isReady());
	}
}
