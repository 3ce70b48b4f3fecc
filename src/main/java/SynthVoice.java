/**
 * One sounding note.
 */
public class SynthVoice extends LinkedNode {

	int channel;
	int note;
	Patch patch;
	RemapEntry entry;
	VoiceInstrument instrument;
	SoundFactory stream;
	int pairKey;
	int baseVolume;
	int pan;
	int envelopeOffset;
	int envelopeLevel;
	int decay;
	int fadeTime;
	int envelopeTime;
	int envelopeIndex;
	int releaseCounter;
	int releaseIndex;
	int sostenuto;
	int age;
	int vibratoPhase;
	/**
	 * Samples left until the next MidiSynthesizer.updateVoice call. SynthMixer.mixVoice counts it
	 * down and updates once it reaches zero.
	 */
	int updateInterval;

	/**
	 * Clears only the object references; the channel, note, envelope and counter fields keep their
	 * values.
	 */
	void releaseResources() {
		this.patch = null;
		this.entry = null;
		this.instrument = null;
		this.stream = null;
	}
}
