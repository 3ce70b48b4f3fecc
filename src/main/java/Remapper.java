/**
 * Resamples a sample from one rate to another: its bytes by linear interpolation, its key (the
 * sample rate) and its indexes (the loop points) scaled by the ratio of the two rates.
 */
public class Remapper {

	final int inputRate;
	final int outputRate;

	Remapper(int inputRate, int outputRate) {
		this.inputRate = inputRate;
		this.outputRate = outputRate;
	}

	/**
	 * Output sample i lies at input position i * inputRate / outputRate; its value is the mix of
	 * the two input samples around it, weighted by the fraction.
	 */
	byte[] remapBytes(byte[] data) {
		byte[] resampled = new byte[this.remapIndex(data.length)];
		for (int i = 0; i < resampled.length; ++i) {
			long position = (long) i * this.inputRate;
			int index = (int) (position / this.outputRate);
			int fraction = (int) (position % this.outputRate);
			int next = index + 1 < data.length ? data[index + 1] : data[index];
			resampled[i] = (byte) (data[index] + (long) (next - data[index]) * fraction / this.outputRate);
		}

		return resampled;
	}

	/**
	 * The key is the sample rate, so the input rate becomes the output rate.
	 */
	int remapKey(int key) {
		return this.remapIndex(key);
	}

	int remapIndex(int index) {
		return (int) ((long) index * this.outputRate / this.inputRate);
	}
}
