public class TileDecoder {

	static TileColorSource decode(byte[] data) {
		return new TileColorSource();
	}
}
