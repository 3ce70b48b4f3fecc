import java.util.ArrayList;

/**
 * One label set update: its entries, read from a packet and applied in order to a LabelState.
 */
public class LabelSet {

	/**
	 * Keeps what the LABEL_SET_UPDATE packets set.
	 */
	static final LabelState label = new LabelState();

	final ArrayList<LabelEntry> entries = new ArrayList<>();

	void read(Buffer buffer) {
		for (int count = buffer.readByte(); count > 0; --count) {
			LabelEntry entry = new WidgetScriptHandler(this);
			entry.read(buffer);
			this.entries.add(entry);
		}
	}

	void apply(LabelState state) {
		for (LabelEntry entry : this.entries) {
			entry.apply(state);
		}
	}

	/**
	 * Handles LABEL_SET_UPDATE (server packet 14, length short first), read from the payload's
	 * first byte. Payload: count (byte), then count entries, each a text (string, or a lone 0 byte
	 * for none, which clears the text and ends the entry), then after a text one unused byte and
	 * the x and y offsets (signed bytes).
	 */
	static void handleUpdate(Buffer buffer) {
		LabelSet set = new LabelSet();
		set.read(buffer);
		set.apply(label);
	}
}
