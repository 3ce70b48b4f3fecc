public class TextureCache {

	static void clearAll() {
	}
}
