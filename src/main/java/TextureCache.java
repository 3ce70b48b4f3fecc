/**
 * The textures that the start loads: ColorTables.textureLoader.
 */
public class TextureCache {

	/**
	 * Drops every loaded texture's pixels; they are built again when next asked for.
	 */
	static void clearAll() {
		if (ColorTables.textureLoader != null) {
			((SpriteTextureProvider) ColorTables.textureLoader).reset();
		}
	}
}
