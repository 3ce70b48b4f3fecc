/**
 * Holds the byte arrays that SecureBuffer.clearSpriteData nulls, and an int pointer.
 */
public class PixelData {

	static byte[][] pixels;
	static int stringStackPointer;
}
