/**
 * The sprite file that ArchiveText.decodeSprites read last.
 */
public class SpriteData {

	static int count;
	static int maxWidth;
	static int maxHeight;
	static int[] offsetsX;
	static int[] offsetsY;
	static int[] heights;
}
