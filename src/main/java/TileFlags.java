/**
 * Settings bytes for each tile: four planes of 104 by 104 tiles.
 */
public class TileFlags {

	static byte[][][] settings = new byte[4][104][104];
}
