/*
 * Backs the canvas's pixels with the int buffer of an RGB image, so a write to pixels changes the
 * image at once. drawRect copies a region of that image to the same place on the component, and
 * drawPixel copies a one-pixel region the same way. Nothing is copied while the component has no
 * graphics.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * A canvas whose pixels back an image that is copied to a window's component.
 */
public final class WindowCanvas extends Canvas {

	final Component component;
	final BufferedImage image;

	WindowCanvas(Component component, int width, int height) {
		this.component = component;
		this.width = width;
		this.height = height;
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		this.pixels = ((DataBufferInt) this.image.getRaster().getDataBuffer()).getData();
	}

	@Override
	public void drawPixel(int x, int y) {
		this.drawRect(x, y, 1, 1);
	}

	@Override
	public void drawRect(int x, int y, int w, int h) {
		Graphics graphics = this.component.getGraphics();
		if (graphics != null) {
			graphics.drawImage(this.image, x, y, x + w, y + h, x, y, x + w, y + h, null);
			graphics.dispose();
		}
	}
}
