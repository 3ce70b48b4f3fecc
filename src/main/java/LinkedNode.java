/**
 * Node of a doubly linked list carrying a long hash; unlink splices it out by joining its two
 * neighbours, and a null next marks it as unlinked.
 */
public class LinkedNode {

    public long hash;
    public LinkedNode previous;
    public LinkedNode next;

    public void unlink() {
        if (this.next != null) {
            this.next.previous = this.previous;
            this.previous.next = this.next;
            this.previous = null;
            this.next = null;
        }

    }

    public boolean isLinked() {
        return this.next != null;
    }

}
