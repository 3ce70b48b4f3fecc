/*
 * Feeds hand-built payloads to MarkerSet.handleUpdate and LabelSet.handleUpdate and checks the
 * state each applies and how far each reads.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SetUpdateTest {

	@Test
	void markerSetIsAppliedToItsTarget() {
		Buffer payload = new Buffer(100);
		payload.writeByte(4);
		payload.writeByte(1);
		payload.writeInt(7);
		payload.writeLong(123456789L);
		payload.writeByte(2);
		payload.writeLong(5000L);
		payload.writeString("camp");
		payload.writeByte(2);
		payload.writeByte(255);
		payload.writeString("mine");
		payload.writeByte(1);
		// Key 7 appears twice; the later value 9 is the one kept.
		payload.writeInt(7);
		payload.writeLong(9L);
		int end = payload.position;
		payload.position = 0;
		MarkerSet.handleUpdate(payload);
		// The whole payload must be consumed, no more and no less.
		assertEquals(end, payload.position);
		assertEquals(9L, MarkerSet.markers.startTimes.get(7));
		assertEquals(5000L, MarkerSet.markers.lastSeen.get("camp"));
		// The entry written with byte 255 ends up with -1.
		assertEquals(-1L, MarkerSet.markers.lastSeen.get("mine"));
	}

	@Test
	void labelSetIsAppliedToTheLabel() {
		Buffer payload = new Buffer(100);
		payload.writeByte(2);
		payload.writeString("bank");
		payload.writeByte(0);
		payload.writeByte(-3);
		payload.writeByte(12);
		payload.writeString("shop");
		payload.writeByte(0);
		payload.writeByte(4);
		payload.writeByte(-128);
		payload.position = 0;
		LabelSet.handleUpdate(payload);
		assertEquals("shop", LabelSet.label.text);
		assertEquals(4, LabelSet.label.offsetX);
		assertEquals(-128, LabelSet.label.offsetY);

		// A two-byte update clears the text but leaves the earlier offsets; exactly both bytes are
		// read.
		payload = new Buffer(new byte[]{1, 0});
		LabelSet.handleUpdate(payload);
		assertNull(LabelSet.label.text);
		assertEquals(4, LabelSet.label.offsetX);
		assertEquals(2, payload.position);
	}
}
