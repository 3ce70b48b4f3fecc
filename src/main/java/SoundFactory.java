/**
 * Plays one sample at a rate, volume and pan.
 */
public class SoundFactory extends SoundStream {

	static SoundFactory createStream(RemapEntry sample, int rate, int volume, int pan) {
		return new SoundFactory();
	}

	void setLoops(int loops) {
	}

	void reverse() {
	}

	void seek(int position) {
	}

	void setLatency(int samples) {
	}

	void setRate(int rate) {
	}

	void update(int samples, int volume, int pan) {
	}

	boolean isSilenced() {
		return true;
	}

	boolean isExhausted() {
		return true;
	}

	@Override
	protected SoundStream getOutput() {
		return null;
	}

	@Override
	protected SoundStream getChild() {
		return null;
	}

	@Override
	protected int getLatency() {
		return 0;
	}

	@Override
	protected void mix(int[] samples, int offset, int length) {
	}

	@Override
	protected void skip(int length) {
	}
}
