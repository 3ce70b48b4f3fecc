/*
 * Tests the sorting helpers: TrigTable16k.sort reordering keys while carrying a parallel value
 * array, the EntryOrder comparator with and without its target flag, EntryOrder.setBitRange, and
 * RemapEntry resampling to another rate.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SortTest {

	@Test
	void sortMovesValuesWithTiedKeys() {
		String[] keys = {"pear", "fig", "pear", "apple", "fig", "kiwi", "fig"};
		short[] values = {0, 1, 2, 3, 4, 5, 6};
		String[] before = keys.clone();
		TrigTable16k.sort(keys, values);
		assertArrayEquals(new String[]{"apple", "fig", "fig", "fig", "kiwi", "pear", "pear"}, keys);
		for (int i = 0; i < 7; ++i) {
			// Each value still indexes its own original key, so values moved with their keys, ties
			// included.
			assertEquals(before[values[i]], keys[i]);
		}
	}

	@Test
	void entryOrderPutsTheSelectedIdFirst() {
		List<SortEntry> entries = new ArrayList<>();
		for (int id : new int[]{5, 3, 9, 3, 1}) {
			SortEntry entry = new SortEntry();
			entry.id = id;
			entries.add(entry);
		}

		// The selected id only changes the order once sortByTarget is set.
		client.selectedId = 9;
		EntryOrder order = new EntryOrder();
		entries.sort(order);
		assertEquals(List.of(1, 3, 3, 5, 9), entries.stream().map(e -> e.id).toList());
		order.sortByTarget = true;
		entries.sort(order);
		assertEquals(List.of(9, 1, 3, 3, 5), entries.stream().map(e -> e.id).toList());
	}

	@Test
	void setBitRangeSetsTheInclusiveRange() {
		// Bits 2 to 4 are added: 0b100000001 | 0b11100 = 0b100011101.
		assertEquals(0b100011101, EntryOrder.setBitRange(0b100000001, 2, 4));
		// The full range 0 to 31 sets every bit, giving -1; bit 31 alone is the sign bit.
		assertEquals(-1, EntryOrder.setBitRange(0, 0, 31));
		assertEquals(1 << 31, EntryOrder.setBitRange(0, 31, 31));
	}

	@Test
	void remapResamplesAndKeepsACollapsedLoopOpen() {
		byte[] data = new byte[100];
		for (int i = 0; i < 100; ++i) {
			data[i] = (byte) i;
		}

		RemapEntry entry = new RemapEntry(22050, data, 10, 11).remap(new Remapper(22050, 8000));
		assertEquals(8000, entry.key);
		// From 22050 to 8000 per second 100 samples become 36, since 100 * 8000 / 22050 is about
		// 36.3.
		assertEquals(36, entry.data.length);
		assertEquals(11, entry.data[4]);
		assertEquals(96, entry.data[35]);
		assertEquals(2, entry.startIndex);
		assertEquals(3, entry.endIndex);

		entry = new RemapEntry(8000, data, 40, 40).remap(new Remapper(8000, 22050));
		// The other way 100 samples become 275 (100 * 22050 / 8000 = 275.6) and the loop point 40
		// moves to 110 (40 * 22050 / 8000 = 110.25).
		assertEquals(275, entry.data.length);
		assertEquals(110, entry.startIndex);
		assertEquals(110, entry.endIndex);
		assertEquals(99, entry.data[274]);
	}
}
