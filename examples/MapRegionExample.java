import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * The world map's part for MapRegion: builds region (50, 50) from a whole-region block and region
 * (51, 50) from one 8x8 unit, out of the cache content in stubs/data/cache, draws both with their
 * icons, elements and labels, and writes the image to a PNG file (argument, default
 * map-region.png).
 */
public class MapRegionExample {

	/**
	 * An archive read from stubs/data/cache/<id> through ByteScript, until the disk cache is on
	 * this branch.
	 */
	static class TextArchive extends CacheHandle {
		final File dir;

		TextArchive(int id) {
			this.dir = new File("stubs/data/cache/" + id);
		}

		static File find(File dir, int id, String end) {
			File[] files = dir == null ? null : dir.listFiles((d, name) -> name.matches(id + "(-.*)?" + end));
			return files == null || files.length == 0 ? null : files[0];
		}

		@Override
		byte[] getFile(int group, int file) {
			File text = find(find(this.dir, group, ""), file, "\\.txt");
			try {
				return text == null ? null : ByteScript.toBytes(Files.readString(text.toPath()));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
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
			return getFile(group, 0) != null;
		}
	}

	public static void main(String[] args) throws Exception {
		ObjectDefinition.archive = ObjectType.archive = OverlayDefinition.archive = new TextArchive(0);
		CacheHandle sprites = ObjectType.spriteArchive = new TextArchive(5);
		Font font = new Font(new TextArchive(7).getFile(0, 0));
		HashMap fonts = new HashMap();
		fonts.put(FontType.DEFAULT_FONT, font);
		fonts.put(FontType.SMALL_FONT, font);
		// The map icons: sprite group 2 as palette sprites, by mapSpriteId.
		ArchiveText.decodeSprites(sprites.getFile(2, 0));
		IndexedSprite[] icons = new IndexedSprite[SpriteData.count];
		for (int i = 0; i < icons.length; ++i) {
			icons[i] = new IndexedSprite();
			icons[i].width = SpriteSizes.widths[i];
			icons[i].height = SpriteData.heights[i];
			icons[i].pixels = PixelData.pixels[i];
			icons[i].palette = HitSplatDef.palette;
		}

		// A marker the world map adds: type 5 ("Mine") at tile (55, 12) of region (50, 50).
		List entities = List.of(new OverlayEntity(new Coordinate(0, 50 * 64 + 55, 50 * 64 + 12), null, 5, null));
		MapRegion a = new MapRegion(50, 50, 0x3a6a2a, fonts);
		a.setFloor(new FacingReader(0), entities);
		MapRegion b = new MapRegion(51, 50, 0x3a6a2a, fonts);
		b.setLocations(new HashSet(List.of(new LocationUnit(1, 51, 50, 1, 0))), entities);
		CacheHandle map = new TextArchive(11);
		CacheHandle colours = new TextArchive(12);
		a.buildRegion(4, new RenderTarget(), icons, map, colours);
		b.buildRegion(4, new RenderTarget(), icons, map, colours);

		int[] pixels = new int[512 * 256];
		Rasterizer2D.setBuffer(pixels, 512, 256);
		a.drawTile(0, 0, 256);
		b.drawTile(256, 0, 256);
		a.renderOverlays(0, 0, 256, null);
		b.renderOverlays(256, 0, 256, null);
		// Highlights the marker (type 5), as the world map does for a searched element.
		a.drawLabels(new HashSet(List.of(5)), 0, 40);

		BufferedImage image = new BufferedImage(512, 256, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 512, 256, pixels, 0, 512);
		File out = new File(args.length > 0 ? args[0] : "map-region.png");
		ImageIO.write(image, "png", out);
		System.out.println(a.getAllElements().size() + " elements in (50, 50), " + a.getElementsAt(0, 0, 256, 162, 86).size() + " at the mill; written " + out);
	}
}
