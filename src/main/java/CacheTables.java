import java.util.ArrayDeque;

/**
 * Group requests by key (archive << 16 + group): hot ones are sent first, cold ones wait in queue.
 */
public class CacheTables {

	static NodeCache hotCache = new NodeCache(4096);
	static NodeCache warmCache = new NodeCache(4096);
	static NodeCache coldCache = new NodeCache(4096);
	static NodeCache evictedCache = new NodeCache(4096);
	static ArrayDeque<CacheEntry> queue = new ArrayDeque<>();
	static int hotCount;
	static int coldCount;
}
