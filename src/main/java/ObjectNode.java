/**
 * Linked node holding one Object reference supplied at construction and never reassigned.
 */
public class ObjectNode extends LinkedNode {
	public final Object value;

	public ObjectNode(final Object value) {
		this.value = value;
	}
}
