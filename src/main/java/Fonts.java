/**
 * Holds one shared Font, plainFont, for drawing through Rasterizer2D.
 */
public class Fonts {

	static Font plainFont;
}
