import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The world map's drawn regions (MapRegion.sharedCache), by region and tile size. Once it holds
 * more than its buffer's count, or more than its size in bytes (4 a pixel), the least recently
 * used are dropped.
 */
public class RegionCache {

	final FrameBuffer limits;
	final LinkedHashMap<Long, Canvas2> canvases = new LinkedHashMap<>(16, 0.75f, true);
	long bytes;

	RegionCache(FrameBuffer limits) {
		this.limits = limits;
	}

	static long key(int regionX, int regionY, int tileSize) {
		return ((long) regionX << 40) + ((long) regionY << 20) + tileSize;
	}

	Canvas2 get(int regionX, int regionY, int tileSize) {
		return this.canvases.get(key(regionX, regionY, tileSize));
	}

	void put(Canvas2 canvas, int regionX, int regionY, int tileSize) {
		Canvas2 old = this.canvases.put(key(regionX, regionY, tileSize), canvas);
		this.bytes += 4L * canvas.pixels.length - (old == null ? 0 : 4L * old.pixels.length);
		Iterator<Canvas2> it = this.canvases.values().iterator();
		while (this.canvases.size() > this.limits.count || this.bytes > this.limits.size) {
			this.bytes -= 4L * it.next().pixels.length;
			it.remove();
		}
	}
}
