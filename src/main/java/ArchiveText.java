/**
 * A client script; also reads named files and sprite files.
 */
public class ArchiveText extends LinkedNode {

	/**
	 * A sprite file: a short count, maxWidth and maxHeight, a palette (a count byte, then that
	 * many medium colours for slots 0 on), then per sprite its offsetX, offsetY, width and height
	 * as shorts and width * height bytes of palette slots. Fills the statics that
	 * ImageFormat.createSprites reads.
	 */
	static void decodeSprites(byte[] data) {
		Buffer buffer = new Buffer(data);
		int count = SpriteData.count = buffer.readShort();
		SpriteData.maxWidth = buffer.readShort();
		SpriteData.maxHeight = buffer.readShort();
		HitSplatDef.palette = new int[256];
		for (int i = 0, colours = buffer.readByte(); i < colours; ++i) {
			HitSplatDef.palette[i] = buffer.readMedium();
		}

		SpriteData.offsetsX = new int[count];
		SpriteData.offsetsY = new int[count];
		SpriteSizes.widths = new int[count];
		SpriteData.heights = new int[count];
		PixelData.pixels = new byte[count][];
		for (int i = 0; i < count; ++i) {
			SpriteData.offsetsX[i] = buffer.readShort();
			SpriteData.offsetsY[i] = buffer.readShort();
			SpriteSizes.widths[i] = buffer.readShort();
			SpriteData.heights[i] = buffer.readShort();
			PixelData.pixels[i] = new byte[SpriteSizes.widths[i] * SpriteData.heights[i]];
			System.arraycopy(data, buffer.position, PixelData.pixels[i], 0, PixelData.pixels[i].length);
			buffer.position += PixelData.pixels[i].length;
		}
	}

	static byte[] readText(CacheEntryData archive, String group, String file) {
		return null;
	}
}
