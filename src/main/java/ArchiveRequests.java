import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The request loop: sends the queued group requests (CacheTables) to the update server one at a
 * time, hot ones before cold ones. A request is the archive as a byte and the group as a short;
 * the answer is the group's data as an int length and its bytes. While it is sent, a hot entry
 * waits in the warm table and a cold one in the evicted table.
 */
public class ArchiveRequests extends Thread {

	/**
	 * Requests not answered yet, cold and hot.
	 */
	static int pendingCount;
	static int pendingPriorityCount;
	/**
	 * The request being sent, or null.
	 */
	static CacheEntry sending;

	final Socket socket;

	ArchiveRequests(Socket socket) {
		super("archive requests");
		this.socket = socket;
		setDaemon(true);
	}

	/**
	 * Called with the CacheTables lock held, as are next and every change to the tables.
	 */
	static void countPending() {
		boolean hot = sending != null && CacheTables.warmCache.get(sending.hash) == sending;
		pendingPriorityCount = CacheTables.hotCount + (hot ? 1 : 0);
		pendingCount = CacheTables.coldCount + (sending != null && !hot ? 1 : 0);
	}

	/**
	 * The next request, moved from the hot table to the warm one or from the queue to the evicted
	 * table, or null.
	 */
	static CacheEntry next() {
		CacheEntry entry = (CacheEntry) CacheTables.hotCache.first();
		if (entry != null) {
			CacheTables.warmCache.put(entry, entry.hash);
			--CacheTables.hotCount;
		} else if ((entry = CacheTables.queue.poll()) != null) {
			CacheTables.evictedCache.put(entry, entry.hash);
			--CacheTables.coldCount;
		}

		return entry;
	}

	@Override
	public void run() {
		try {
			DataInputStream in = new DataInputStream(this.socket.getInputStream());
			OutputStream out = this.socket.getOutputStream();
			while (true) {
				CacheEntry entry;
				synchronized (CacheTables.class) {
					while ((sending = next()) == null) {
						CacheTables.class.wait();
					}

					entry = sending;
					countPending();
				}

				int archive = (int) (entry.hash >> 16);
				int group = (int) (entry.hash & 65535L);
				out.write(new byte[] {(byte) archive, (byte) (group >> 8), (byte) group});
				out.flush();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				CacheHandle handle = (CacheHandle) entry.data;
				(archive == 255 ? handle.indexStore : handle.store).writeEntry(group, data, data.length);
				handle.loaded(archive, group, data);
				synchronized (CacheTables.class) {
					entry.unlink();
					sending = null;
					countPending();
					CacheTables.class.notifyAll();
				}
			}
		} catch (IOException | InterruptedException e) {
			System.err.println("archive requests stopped: " + e);
		}
	}
}
