/**
 * Linked node holding a single long value fixed at construction.
 */
public class LongNode extends LinkedNode {

	public long value;

	public LongNode(final long value) {
		this.value = value;
	}
}
