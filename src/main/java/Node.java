/**
 * Minimal doubly linked node; unlink joins its neighbours and clears its own links, doing nothing
 * when next is already null.
 */
public class Node {
	public Node previous;
	public Node next;

	public void unlink() {
		if (this.next != null) {
			this.next.previous = this.previous;
			this.previous.next = this.next;
			this.previous = null;
			this.next = null;
		}
	}

}
