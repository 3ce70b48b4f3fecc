/**
 * How a patch's notes sound over time. Envelopes are pairs of time (unsigned, in steps of 256
 * envelope units; a voice's time grows 128 each update) and level (64 is unity);
 * releaseEnvelope is the one that runs after note-off.
 */
public class VoiceInstrument {

	int fadeDepth;
	int fadeRate;
	byte[] volumeEnvelope;
	int volumeEnvelopeRate;
	byte[] releaseEnvelope;
	int releaseEnvelopeRate;
	int vibratoDepth;
	int vibratoRate;
	int vibratoDelay;

	/**
	 * Reads the form that Patch describes.
	 */
	VoiceInstrument(Buffer buffer) {
		this.volumeEnvelope = readEnvelope(buffer);
		this.volumeEnvelopeRate = buffer.readSignedByte();
		this.releaseEnvelope = readEnvelope(buffer);
		this.releaseEnvelopeRate = buffer.readSignedByte();
		this.fadeDepth = buffer.readByte();
		this.fadeRate = buffer.readSignedByte();
		this.vibratoDepth = buffer.readByte();
		this.vibratoRate = buffer.readByte();
		this.vibratoDelay = buffer.readByte();
	}

	static byte[] readEnvelope(Buffer buffer) {
		int length = buffer.readByte();
		if (length == 0) {
			return null;
		}

		byte[] envelope = new byte[length];
		for (int i = 0; i < length; ++i) {
			envelope[i] = buffer.readSignedByte();
		}

		return envelope;
	}
}
