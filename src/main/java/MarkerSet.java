import java.util.ArrayList;

/**
 * One marker set update: its entries, read from a packet and applied in order to a MarkerTarget.
 */
public class MarkerSet {

	/**
	 * Keeps what the MARKER_SET_UPDATE packets add.
	 */
	static final MarkerStore markers = new MarkerStore();

	final ArrayList<MarkerEntry> entries = new ArrayList<>();

	/**
	 * A count byte, then per entry a type byte and the entry's fields: type 1 is an IntLongEntry,
	 * any other a LongStringEntry.
	 */
	void read(Buffer buffer) {
		for (int count = buffer.readByte(); count > 0; --count) {
			MarkerEntry entry = buffer.readByte() == 1 ? new IntLongEntry(this) : new LongStringEntry(this);
			entry.read(buffer);
			this.entries.add(entry);
		}
	}

	void apply(MarkerTarget target) {
		for (MarkerEntry entry : this.entries) {
			entry.apply(target);
		}
	}

	/**
	 * Handles MARKER_SET_UPDATE (server packet 13, length short first), read from the payload's
	 * first byte. Payload: count (byte), then count entries, each a type byte and its fields:
	 * 1 = key (int), start time (long); 2 = last seen (long, or the one byte 255 for none), label
	 * (string, or a lone 0 byte for none).
	 */
	static void handleUpdate(Buffer buffer) {
		MarkerSet set = new MarkerSet();
		set.read(buffer);
		set.apply(markers);
	}
}
