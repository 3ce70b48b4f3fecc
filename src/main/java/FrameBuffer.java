/**
 * Limits of a cache: its size in bytes and its count of entries.
 */
public class FrameBuffer {

	final int size;
	final int count;

	FrameBuffer(int size, int count) {
		this.size = size;
		this.count = count;
	}
}
