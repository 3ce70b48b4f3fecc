/**
 * A source of samples that the mixer pulls from. Samples are stereo pairs (left, right) added into
 * the buffer; offset and length count pairs.
 */
public abstract class SoundStream extends LinkedNode {

	protected SoundStream getOutput() {
		return null;
	}

	protected SoundStream getChild() {
		return null;
	}

	protected int getLatency() {
		return 0;
	}

	protected abstract void mix(int[] samples, int offset, int length);

	protected abstract void skip(int length);
}
