/*
 * Tests SpriteTextureProvider on textures and sprites read from the cache CacheTest opens: the
 * budget that limits how many textures hold pixels, eviction of the least recently used,
 * brightness and cache clearing releasing pixels, load percentages, animation, and
 * client.loadTextures with script opcodes 3181 and 3182. Tests that install a provider in
 * ColorTables reset it at the end, since that state is static.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The stand-in's textures (stubs/data/cache/6) and sprites (5) through the cache CacheTest opens:
 * texture 0 is sprite 0 (a red disc, transparent corners), 1 is sprite 1 (stripes) moving down 2
 * pixels a cycle, 2 is sprite 0 drawn over sprite 1, and 5 is sprite 1 still (ids 3 and 4 are
 * not used).
 */
class TextureTest {

	static CacheHandle[] archives;

	@BeforeAll
	static void open() throws Exception {
		CacheTest.open();
		archives = CacheTest.archives;
	}

	static SpriteTextureProvider provider(int capacity) {
		// Archive 6 holds the textures and 5 the sprites; brightness 1.0 and 64-pixel textures.
		return new SpriteTextureProvider(archives[6], archives[5], capacity, 1.0D, 64);
	}

	@Test
	void thirdTextureEvictsTheLeastRecentlyUsed() {
		SpriteTextureProvider provider = provider(2);
		int[] disc = provider.getTexturePixels(0);
		provider.getTexturePixels(1);
		// Fetching 0 again returns the cached array and makes 1 the least recently used.
		assertSame(disc, provider.getTexturePixels(0));
		int[] layered = provider.getTexturePixels(2);
		// Loading texture 2 at capacity 2 releases texture 1's pixels, not 0's.
		assertNull(provider.textures[1].pixels);
		assertSame(disc, provider.textures[0].pixels);
		assertEquals(0, disc[0]);
		// Index 32 * 64 + 32 is the centre pixel of the 64 by 64 texture.
		assertEquals(0xff0000, disc[32 * 64 + 32]);
		assertTrue(provider.isTransparent(0));
		// For pure red the average colour packs hue 0, saturation 255 and lightness 127.
		assertEquals(ColorUtils.packHsl(0, 255, 127), provider.getAverageColor(0));
		assertEquals(0x2040c0, layered[0]);
		assertEquals(0xff0000, layered[32 * 64 + 32]);
		assertFalse(provider.isTransparent(2));
	}

	@Test
	void setBrightnessAndClearCachesReleaseEveryTextureAndRestoreTheBudget() {
		SpriteTextureProvider provider = provider(2);
		provider.getTexturePixels(0);
		provider.getTexturePixels(1);
		provider.setBrightness(0.5D);
		// A brightness change releases every texture, and the budget returns to its full 2.
		assertNull(provider.textures[0].pixels);
		assertNull(provider.textures[1].pixels);
		assertEquals(2, provider.budget);
		provider.animate(1);
		// Stripe colour 0x2040c0 reloaded at brightness 0.5 becomes 90, 127, 221.
		assertEquals(90 << 16 | 127 << 8 | 221, provider.getTexturePixels(1)[0]);
		ColorTables.textureLoader = provider;
		CacheHandle.sequenceCache.put(new SequenceDefinition(), 0);
		// clearCaches reaches the provider through ColorTables.textureLoader, so it is installed
		// first and removed after.
		SpriteTextureProvider.clearCaches();
		ColorTables.textureLoader = null;
		assertNull(provider.textures[1].pixels);
		assertEquals(2, provider.budget);
		assertNull(CacheHandle.sequenceCache.get(0));
	}

	@Test
	void startLoadsAGroupWithAGapInItsIds() {
		WidgetSettings.settings = new WidgetSettings();
		client.loadTextures(archives);
		SpriteTextureProvider provider = (SpriteTextureProvider) ColorTables.textureLoader;
		assertEquals(6, provider.textures.length);
		// Slot 4 stays null where the group has no file id.
		assertNull(provider.textures[4]);
		assertEquals(0x2040c0, provider.getTexturePixels(5)[0]);
		ColorTables.activeRenderer = ColorTables.textureLoader = null;
	}

	@Test
	void scriptBrightnessReachesTexturesAndPaletteAndIsKept() {
		WidgetSettings.settings = new WidgetSettings();
		client.loadTextures(archives);
		int grey = ColorTables.colourPalette[64];
		// Script value 100 sets brightness 0.5, as the later 3182 answer and the provider's
		// brightness show.
		ScriptInterpreterTest.run(ArchiveText.PUSH_INT, 100, 3181, 0, ArchiveText.RETURN, 0);
		SpriteTextureProvider provider = (SpriteTextureProvider) ColorTables.textureLoader;
		assertEquals(90 << 16 | 127 << 8 | 221, provider.getTexturePixels(5)[0]);
		int brighter = Texture.light(grey >> 16, 0.5D) << 16 | Texture.light(grey >> 8 & 255, 0.5D) << 8 | Texture.light(grey & 255, 0.5D);
		assertEquals(brighter, ColorTables.colourPalette[64]);
		WidgetSettings.settings = new WidgetSettings();
		ColorTables.setBrightness(1.0D);
		// After fresh settings and a reset palette, reloading textures brings back brightness 0.5
		// and the brighter palette.
		client.loadTextures(archives);
		ScriptInterpreterTest.run(3182, 0, ArchiveText.RETURN, 0);
		assertArrayEquals(new int[]{100}, ScriptInterpreterTest.ints());
		assertEquals(brighter, ColorTables.colourPalette[64]);
		assertEquals(0.5D, ((SpriteTextureProvider) ColorTables.textureLoader).brightness);
		// Deletes the saved settings so other tests start from defaults.
		WidgetSettings.file().delete();
		WidgetSettings.settings = new WidgetSettings();
		ColorTables.setBrightness(1.0D);
		ColorTables.activeRenderer = ColorTables.textureLoader = null;
	}

	@Test
	void loadPercentCountsReadySpriteFilesRoundingDown() {
		SpriteTextureProvider provider = provider(2);
		assertEquals(100, provider.getLoadPercent());
		// sprite file 9 is not in the sprites archive
		provider.textures[2] = new Texture(new Buffer(new byte[] {3, 0, 9, 0, 9, 0, 1, 0, 0}));
		// Two of three textures have their sprites ready: 2 * 100 / 3 = 66.67, rounded down to 66.
		assertEquals(66, provider.getLoadPercent());
		assertNull(provider.getTexturePixels(2));
		// A texture that fails to load takes nothing from the budget.
		assertEquals(2, provider.budget);
		provider.textures = new Texture[1];
		// A single empty slot gives 0 percent.
		assertEquals(0, provider.getLoadPercent());
	}

	@Test
	void animateMovesTexturesUsedSinceTheLastCall() {
		SpriteTextureProvider provider = provider(2);
		int[] pixels = provider.getTexturePixels(1);
		int[] before = pixels.clone();
		provider.animate(1);
		// One cycle moves the stripes down 2 rows with wrap-around: row 62 lands on row 0 and row
		// 0 on row 2.
		assertArrayEquals(Arrays.copyOfRange(before, 62 * 64, 63 * 64), Arrays.copyOf(pixels, 64));
		assertArrayEquals(Arrays.copyOf(before, 64), Arrays.copyOfRange(pixels, 2 * 64, 3 * 64));
		int[] moved = pixels.clone();
		provider.animate(1);
		// Without a new getTexturePixels call since the last animate, nothing moves.
		assertArrayEquals(moved, pixels);
	}
}
