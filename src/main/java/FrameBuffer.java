public class FrameBuffer {

	final int size;
	final int count;

	FrameBuffer(int size, int count) {
		this.size = size;
		this.count = count;
	}
}
