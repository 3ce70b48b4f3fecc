/*
 * Drives ByteArrayHolder.addToCache and ArchiveRequests.next against the static CacheTables maps,
 * queue and counters, and clear empties all of them after each test so that no request carries
 * over. A request's key is its second argument times 65536 plus its third: (2, 5) gives 131077,
 * and (1, 1) and (1, 2) give 65537 and 65538.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Group requests kept apart as ByteArrayHolder.addToCache's comments say, and taken by the request
 * loop hot before cold. Each test holds the tables' lock, as the loop does.
 */
class CacheTablesTest {

	@AfterEach
	void clear() {
		synchronized (CacheTables.class) {
			CacheTables.hotCache.clear();
			CacheTables.warmCache.clear();
			CacheTables.coldCache.clear();
			CacheTables.evictedCache.clear();
			CacheTables.queue.clear();
			// The counts are reset along with the tables, so a leftover count cannot break the
			// next test's assertions.
			CacheTables.hotCount = CacheTables.coldCount = 0;
		}
	}

	@Test
	void coldRequestIsQueuedAndMovesHotOnlyOnPriority() {
		synchronized (CacheTables.class) {
			ByteArrayHolder.addToCache(null, 2, 5, 7, (byte) 0, false);
			CacheEntry entry = (CacheEntry) CacheTables.coldCache.get(131077);
			assertEquals(7, entry.version);
			assertSame(entry, CacheTables.queue.peek());
			// A second cold request for the same key keeps the first entry with its version 7 and
			// does not add to coldCount.
			ByteArrayHolder.addToCache(null, 2, 5, 8, (byte) 0, false);
			assertEquals(1, CacheTables.coldCount);
			assertEquals(7, entry.version);
			// A priority request moves that same entry from cold to hot and off the queue, and the
			// count shifts from cold to hot.
			ByteArrayHolder.addToCache(null, 2, 5, 8, (byte) 0, true);
			assertSame(entry, CacheTables.hotCache.get(131077));
			assertNull(CacheTables.coldCache.get(131077));
			assertTrue(CacheTables.queue.isEmpty());
			assertEquals(0, CacheTables.coldCount);
			assertEquals(1, CacheTables.hotCount);
		}
	}

	@Test
	void sentRequestsAreLeftOrRepeatedAsTheirTableSays() {
		synchronized (CacheTables.class) {
			ByteArrayHolder.addToCache(null, 1, 1, 0, (byte) 0, false);
			ByteArrayHolder.addToCache(null, 1, 2, 0, (byte) 0, true);
			// The hot request comes out first, though the cold one was added before it.
			CacheEntry hot = ArchiveRequests.next();
			assertEquals(65538, hot.hash);
			assertSame(hot, CacheTables.warmCache.get(65538));
			CacheEntry cold = ArchiveRequests.next();
			// Once taken, a hot request waits in warmCache and a cold one waits in evictedCache.
			assertSame(cold, CacheTables.evictedCache.get(65537));
			assertNull(ArchiveRequests.next());
			assertEquals(0, CacheTables.hotCount + CacheTables.coldCount);
			ByteArrayHolder.addToCache(null, 1, 2, 0, (byte) 0, true);
			ByteArrayHolder.addToCache(null, 1, 1, 0, (byte) 0, false);
			// Requests for keys already taken are not counted again.
			assertEquals(0, CacheTables.hotCount + CacheTables.coldCount);
			ByteArrayHolder.addToCache(null, 1, 1, 0, (byte) 0, true);
			// A priority request for a taken cold key makes a new hot entry rather than reusing
			// the taken one.
			assertNotSame(cold, CacheTables.hotCache.get(65537));
			assertEquals(1, CacheTables.hotCount);
			ArchiveRequests.sending = hot;
			ArchiveRequests.countPending();
			// With hot marked as sending, countPending reports two priority requests and no plain
			// ones.
			assertEquals(2, ArchiveRequests.pendingPriorityCount);
			assertEquals(0, ArchiveRequests.pendingCount);
			ArchiveRequests.sending = null;
			// This clears sending and recounts, so no later test sees a sending request.
			ArchiveRequests.countPending();
		}
	}
}
