/*
 * Interface for anything that returns a byte array for an integer id, possibly throwing on charset
 * problems.
 */
import java.io.UnsupportedEncodingException;

public interface ByteSource {

	byte[] readBytes(int id) throws UnsupportedEncodingException;
}
