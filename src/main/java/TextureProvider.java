/**
 * What the renderer asks of the textures.
 */
public interface TextureProvider {

	int[] getTexturePixels(int textureId);

	int getAverageColor(int textureId);

	boolean isTransparent(int textureId);

	boolean isLowDetail(int textureId);

	void animate(int cycles);
}
