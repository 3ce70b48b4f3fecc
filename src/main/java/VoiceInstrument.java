public class VoiceInstrument {

	int fadeDepth;
	int fadeRate;
	byte[] volumeEnvelope;
	int volumeEnvelopeRate;
	byte[] pitchEnvelope;
	int pitchEnvelopeRate;
	int vibratoDepth;
	int vibratoRate;
	int vibratoDelay;
}
