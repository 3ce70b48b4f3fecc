/*
 * Keeps a byte array in a direct ByteBuffer as a ByteArrayHolder, and adds a static helper that
 * refreshes a widget by id once MapRenderer.isReady reports it ready.
 */
import java.nio.ByteBuffer;

public class BufferedByteHolder extends ByteArrayHolder {

    public static CacheHandle cacheHandle;
    static int[][] lightMaps;
    static Canvas2[] sprites;

    ByteBuffer buffer;

    @Override
    byte[] toBytes() {
        // The copy covers the whole capacity, which fromBytes sets to the length of its input. The
        // position is reset first because fromBytes leaves it at the end.
        byte[] bytes = new byte[this.buffer.capacity()];
        this.buffer.position(0);
        this.buffer.get(bytes);
        return bytes;
    }

    @Override
    public void fromBytes(byte[] data) {
        // Each call allocates a new direct buffer that replaces the old one, and after put the
        // position sits at data.length.
        this.buffer = ByteBuffer.allocateDirect(data.length);
        this.buffer.position(0);
        this.buffer.put(data);
    }

    static final void refreshPlayerWidget(int id) {
        if(MapRenderer.isReady(id)) {
            WidgetUtil.refreshWidget(WidgetTable.widgets[id], -1);
        }

    }
}
