/**
 * Adds a long key and a second pair of links, so one node can sit in two lists; unlink2 detaches
 * it from the second only.
 */
public class LongLinkedNode extends LinkedNode {

	public long key;
	public LongLinkedNode previous2;
	public LongLinkedNode next2;

	public void unlink2() {
		if (next2 != null) {
			next2.previous2 = previous2;
			previous2.next2 = next2;
			previous2 = null;
			next2 = null;
		}
	}
}
