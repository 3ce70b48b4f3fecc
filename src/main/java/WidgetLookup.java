import java.util.HashMap;

/**
 * Widgets from the widgets archive (3). A uid holds the group in its high 16 bits and the file in
 * its low 16. A widget file: Short x, Short y, Short width, Short height (signed), Byte 1 when
 * hidden, Int parent uid (-1: none).
 */
public class WidgetLookup {

	static CacheHandle archive;
	static final HashMap<Integer, CacheIndex> widgets = new HashMap<>();

	/**
	 * Returns null for uid -1 and while the widget is not in the cache.
	 */
	static CacheIndex getWidgetByUID(int uid) {
		CacheIndex widget = widgets.get(uid);
		byte[] data;
		if (widget == null && uid != -1 && (data = archive.takeFile(uid >>> 16, uid & 65535)) != null) {
			widgets.put(uid, widget = decode(uid, data));
		}

		return widget;
	}

	static CacheIndex decode(int uid, byte[] data) {
		Buffer buffer = new Buffer(data);
		CacheIndex widget = new CacheIndex();
		widget.uid = uid;
		widget.x = (short) buffer.readShort();
		widget.y = (short) buffer.readShort();
		widget.width = (short) buffer.readShort();
		widget.height = (short) buffer.readShort();
		widget.isHidden = buffer.readByte() == 1;
		widget.parentId = buffer.readInt() * -430559793;
		return widget;
	}
}
