/**
 * Abstract drawing surface; bind makes its pixels, width and height the target of Rasterizer2D
 * drawing.
 */
public abstract class Canvas {

	static String[] labels;
	public int[] pixels;
	public int width;
	public int height;

	public abstract void drawPixel(int x, int y);

	public abstract void drawRect(int x, int y, int w, int h);

	public final void bind() {
		Rasterizer2D.setBuffer(this.pixels, this.width, this.height);
	}
}
