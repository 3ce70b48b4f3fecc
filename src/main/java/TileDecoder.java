public class TileDecoder {

	/**
	 * Reads a region's tile colours (world map tile colours archive, file 0 of the region's group):
	 * records until a 0, each 1, then x, y, width and height (bytes) and a medium colour filling
	 * that rectangle of tiles. Tiles no record names are black.
	 */
	static TileColorSource decode(byte[] data) {
		TileColorSource source = new TileColorSource();
		Buffer buffer = new Buffer(data);
		while (buffer.readByte() != 0) {
			int x = buffer.readByte();
			int y = buffer.readByte();
			int width = buffer.readByte();
			int height = buffer.readByte();
			int colour = buffer.readMedium();
			for (int tx = x; tx < x + width; ++tx) {
				for (int ty = y; ty < y + height; ++ty) {
					source.colours[tx][ty] = colour;
				}
			}
		}

		return source;
	}
}
