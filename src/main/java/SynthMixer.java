/**
 * Mixes the synthesizer's voices, each updated through MidiSynthesizer.updateVoice once per
 * Timing.sampleRate / 100 samples, and plays out the fades of streams whose voices have gone.
 */
public class SynthMixer extends SoundStream {

	final MidiSynthesizer synthesizer;
	NodeDeque voices = new NodeDeque();
	StreamQueue pendingRemovals = new StreamQueue();

	SynthMixer(MidiSynthesizer synthesizer) {
		this.synthesizer = synthesizer;
	}

	/**
	 * A null buffer only moves the voices on.
	 */
	@Override
	protected void mix(int[] samples, int offset, int length) {
		// Streams queued during this call start in the next one, so no sample is mixed twice.
		for (SoundFactory stream = (SoundFactory) this.pendingRemovals.streams.first(); stream != null; stream = (SoundFactory) this.pendingRemovals.streams.next()) {
			stream.mix(samples, offset, length);
			if (!stream.isSilenced()) {
				stream.unlink();
			}
		}

		for (SynthVoice voice = (SynthVoice) this.voices.first(); voice != null; voice = (SynthVoice) this.voices.next()) {
			if (!this.synthesizer.removeVoice(voice)) {
				this.mixVoice(voice, samples, offset, length);
			}
		}
	}

	/**
	 * voice.updateInterval counts the samples left until the voice's next update.
	 */
	void mixVoice(SynthVoice voice, int[] samples, int offset, int length) {
		while (length > 0) {
			if (voice.updateInterval <= 0 && this.synthesizer.updateVoice(voice, samples, offset, Math.min(length, Timing.sampleRate / 100))) {
				return;
			}

			int count = Math.min(length, voice.updateInterval);
			voice.stream.mix(samples, offset, count);
			voice.updateInterval -= count;
			offset += count;
			length -= count;
		}
	}

	@Override
	protected void skip(int length) {
		this.mix(null, 0, length);
	}
}
