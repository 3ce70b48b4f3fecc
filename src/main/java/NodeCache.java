/**
 * LinkedNodes kept by a long key in hashed buckets. A node keeps its key in hash; putting a node
 * that is in another list moves it here.
 */
public class NodeCache {

	final LinkedNode[] buckets;
	int iterBucket;
	LinkedNode iterNode;

	public NodeCache(int size) {
		this.buckets = new LinkedNode[size];
		for (int i = 0; i < size; ++i) {
			LinkedNode sentinel = this.buckets[i] = new LinkedNode();
			sentinel.previous = sentinel;
			sentinel.next = sentinel;
		}
	}

	public NodeCache() {
		this(64);
	}

	LinkedNode bucket(long key) {
		return this.buckets[(int) (key & 2147483647L) % this.buckets.length];
	}

	public LinkedNode get(long key) {
		LinkedNode sentinel = this.bucket(key);
		for (LinkedNode node = sentinel.next; node != sentinel; node = node.next) {
			if (node.hash == key) {
				return node;
			}
		}

		return null;
	}

	public void put(LinkedNode node, long key) {
		node.unlink();
		LinkedNode sentinel = this.bucket(key);
		node.hash = key;
		node.next = sentinel;
		node.previous = sentinel.previous;
		node.previous.next = node;
		sentinel.previous = node;
	}

	public void clear() {
		for (LinkedNode sentinel : this.buckets) {
			while (sentinel.next != sentinel) {
				sentinel.next.unlink();
			}
		}

		this.iterNode = null;
	}

	public LinkedNode first() {
		this.iterBucket = 0;
		this.iterNode = this.buckets[0].next;
		return this.next();
	}

	/**
	 * The node after the one returned is fixed before returning, so that one may be unlinked.
	 */
	public LinkedNode next() {
		while (this.iterNode != null) {
			LinkedNode sentinel = this.buckets[this.iterBucket];
			if (this.iterNode != sentinel) {
				LinkedNode node = this.iterNode;
				this.iterNode = node.next;
				return node;
			}

			if (++this.iterBucket >= this.buckets.length) {
				this.iterNode = null;
			} else {
				this.iterNode = this.buckets[this.iterBucket].next;
			}
		}

		return null;
	}
}
