/**
 * Plays one sample at a rate, volume and pan. The sample is a RemapEntry: its key is its sample
 * rate, its data signed 8-bit PCM, startIndex and endIndex its loop, and reversed a loop that runs
 * forth and back. Positions are in 1/256 sample and the rate is the step per output sample in the
 * same unit, as MidiSynthesizer.computeVoicePitch gives it. Volume 8192 at centre pan plays a full
 * sample at full scale; pan runs from 0 (left) to 16384 (right).
 */
public class SoundFactory extends SoundStream {

	RemapEntry sample;
	int position;
	int rate;
	int loops;
	boolean backwards;
	int volume;
	int pan;
	int targetVolume;
	int targetPan;
	int rampLeft;
	boolean fading;
	boolean exhausted;

	static SoundFactory createStream(RemapEntry sample, int rate, int volume, int pan) {
		SoundFactory stream = new SoundFactory();
		stream.sample = sample;
		stream.rate = rate;
		stream.volume = stream.targetVolume = volume;
		stream.pan = stream.targetPan = pan;
		return stream;
	}

	/**
	 * The number of times the loop repeats; -1 repeats it for ever, 0 plays the sample through.
	 */
	void setLoops(int loops) {
		this.loops = loops;
	}

	void reverse() {
		this.backwards = !this.backwards;
	}

	void seek(int position) {
		this.position = position;
	}

	/**
	 * Fades to silence over the given number of samples; the stream is exhausted when it is silent.
	 */
	void fadeOut(int samples) {
		this.fading = true;
		this.targetVolume = 0;
		this.rampLeft = samples;
	}

	void setRate(int rate) {
		this.rate = rate;
	}

	/**
	 * Moves volume and pan to new values over the given number of samples.
	 */
	void update(int samples, int volume, int pan) {
		if (!this.fading) {
			this.targetVolume = volume;
			this.targetPan = pan;
			this.rampLeft = samples;
		}
	}

	/**
	 * True while a fade that fadeOut started still has samples to play.
	 */
	boolean isSilenced() {
		return this.fading && !this.exhausted;
	}

	boolean isExhausted() {
		return this.exhausted;
	}

	/**
	 * A null buffer only moves the stream on.
	 */
	@Override
	protected void mix(int[] samples, int offset, int length) {
		byte[] data = this.sample.data;
		for (int i = offset; i < offset + length && !this.exhausted; ++i) {
			if (this.position < 0 || this.position >= data.length << 8) {
				this.exhausted = true;
				break;
			}

			if (this.rampLeft > 0) {
				this.volume += (this.targetVolume - this.volume) / this.rampLeft;
				this.pan += (this.targetPan - this.pan) / this.rampLeft;
				this.exhausted = --this.rampLeft == 0 && this.fading;
			}

			if (samples != null) {
				long value = (long) data[this.position >> 8] * this.volume;
				samples[i << 1] += (int) (value * (16384 - this.pan) >> 18);
				samples[(i << 1) + 1] += (int) (value * this.pan >> 18);
			}

			this.position += this.backwards ? -this.rate : this.rate;
			int start = this.sample.startIndex << 8;
			int end = this.sample.endIndex << 8;
			if (this.loops != 0 && start < end && (this.backwards ? this.position < start : this.position >= end)) {
				if (this.loops > 0) {
					--this.loops;
				}

				// A reversed loop turns at its ends; a plain one jumps back to its start.
				if (this.sample.reversed) {
					this.position = this.backwards ? start + start - this.position : end + end - 1 - this.position;
					this.backwards = !this.backwards;
				} else {
					this.position = this.backwards ? end - 1 - (end - 1 - this.position) % (end - start) : start + (this.position - start) % (end - start);
				}
			}
		}
	}

	@Override
	protected void skip(int length) {
		this.mix(null, 0, length);
	}
}
