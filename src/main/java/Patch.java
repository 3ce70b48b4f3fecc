/**
 * An instrument bank: per note its sample, instrument and settings.
 */
public class Patch extends LinkedNode {

	RemapEntry[] entries = new RemapEntry[128];
	VoiceInstrument[] instruments = new VoiceInstrument[128];
	byte[] pairKeys = new byte[128];
	int[] baseVolumes = new int[128];
	byte[] pans = new byte[128];
	short[] envelopeStarts = new short[128];
	int volumeScale;

	Patch(byte[] data) {
	}

	boolean load(AudioSink sink, byte[] notes, int[] loopCount) {
		return true;
	}

	void release() {
	}
}
