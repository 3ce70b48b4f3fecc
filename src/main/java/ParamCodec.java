/**
 * Something that fills its own fields by reading from a buffer.
 */
public interface ParamCodec {

	void readFrom(Buffer buffer);
}
