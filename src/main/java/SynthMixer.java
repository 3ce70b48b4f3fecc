/**
 * Mixes the synthesizer's voices.
 */
public class SynthMixer extends SoundStream {

	final MidiSynthesizer synthesizer;
	NodeDeque voices = new NodeDeque();
	StreamQueue pendingRemovals = new StreamQueue();

	SynthMixer(MidiSynthesizer synthesizer) {
		this.synthesizer = synthesizer;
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
