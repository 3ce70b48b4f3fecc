/**
 * Streams the mixer keeps playing until they fall silent.
 */
public class StreamQueue {

	final NodeDeque streams = new NodeDeque();

	void enqueue(SoundStream stream) {
		this.streams.addLast(stream);
	}
}
