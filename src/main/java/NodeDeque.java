/**
 * A double-ended list of LinkedNodes around a sentinel. A node that is added while in a list is
 * moved. Iteration with first/next (or last/previous) keeps its place when the current node is
 * unlinked.
 */
public class NodeDeque {

	final LinkedNode sentinel = new LinkedNode();
	LinkedNode cursor;

	public NodeDeque() {
		this.sentinel.previous = this.sentinel;
		this.sentinel.next = this.sentinel;
	}

	public void addFirst(LinkedNode node) {
		node.unlink();
		node.previous = this.sentinel;
		node.next = this.sentinel.next;
		node.next.previous = node;
		this.sentinel.next = node;
	}

	public void addLast(LinkedNode node) {
		node.unlink();
		node.next = this.sentinel;
		node.previous = this.sentinel.previous;
		node.previous.next = node;
		this.sentinel.previous = node;
	}

	public LinkedNode removeLast() {
		LinkedNode node = this.sentinel.previous;
		if (node == this.sentinel) {
			return null;
		}

		node.unlink();
		return node;
	}

	public LinkedNode first() {
		return this.step(this.sentinel.next, true);
	}

	public LinkedNode next() {
		return this.step(this.cursor, true);
	}

	public LinkedNode last() {
		return this.step(this.sentinel.previous, false);
	}

	public LinkedNode previous() {
		return this.step(this.cursor, false);
	}

	LinkedNode step(LinkedNode node, boolean forward) {
		if (node == null || node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = forward ? node.next : node.previous;
		return node;
	}

	public void clear() {
		while (this.removeLast() != null) {
		}
	}
}
