/**
 * A linked-list node that carries a byte array payload in its public bytes field.
 */
public class ByteArrayNode extends LinkedNode {

	public byte[] bytes;

	public ByteArrayNode(byte[] bytes) {
		this.bytes = bytes;
	}

}
