import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * The world map's part for MapRegion: builds region (50, 50) from a whole-region block and region
 * (51, 50) from one 8x8 unit, out of the cache content in stubs/data/cache (through the update
 * server stand-in and a fresh disk cache), draws both with their
 * icons, elements and labels, and writes the image to a PNG file (argument, default
 * map-region.png).
 */
public class MapRegionExample {

	public static void main(String[] args) throws Exception {
		ServerSocket server = UpdateServer.start(0, new File("stubs/data"));
		CacheDirectory.directory = Files.createTempDirectory("map-cache").toFile();
		CacheHandle[] archives = CacheDirectory.openArchives("localhost", server.getLocalPort());
		CacheHandle sprites = ObjectType.spriteArchive = archives[5];
		Font font = new Font(archives[7].getFile(0, 0));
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
		CacheHandle map = archives[11];
		CacheHandle colours = archives[12];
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
		System.exit(0);
	}
}
