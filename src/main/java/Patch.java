import java.util.Arrays;

/**
 * An instrument bank: per note its sample, instrument and settings. It comes from the patches
 * archive (id 9; its group is the patch id, a channel's bank plus program). Its file, plainly:
 * <pre>
 *   byte volumeScale
 *   byte instrument count, then each instrument: byte n and n bytes of volume envelope (none when
 *     n is 0), byte its rate, byte n and n bytes of release envelope, byte its rate, then bytes
 *     fade depth, fade rate, vibrato depth, vibrato rate, vibrato delay (rates are signed)
 *   byte range count, then each range of notes, from the note after the last range's up to:
 *     byte last note, Short sample id (65535: none), Short envelope start (the note that plays
 *     the sample at its own rate, times 256; the high bit marks a looping sample), byte volume,
 *     byte pan (64 is centre), byte pair key (-1: none), byte instrument index
 * </pre>
 */
public class Patch extends LinkedNode {

	static CacheHandle archive;

	RemapEntry[] entries = new RemapEntry[128];
	VoiceInstrument[] instruments = new VoiceInstrument[128];
	byte[] pairKeys = new byte[128];
	int[] baseVolumes = new int[128];
	byte[] pans = new byte[128];
	short[] envelopeStarts = new short[128];
	int volumeScale;
	int[] sampleIds = new int[128];

	Patch(byte[] data) {
		Buffer buffer = new Buffer(data);
		this.volumeScale = buffer.readByte();
		VoiceInstrument[] kinds = new VoiceInstrument[buffer.readByte()];
		for (int i = 0; i < kinds.length; ++i) {
			kinds[i] = new VoiceInstrument(buffer);
		}

		Arrays.fill(this.sampleIds, -1);
		int note = 0;
		for (int ranges = buffer.readByte(); ranges > 0; --ranges) {
			int last = buffer.readByte();
			int sample = buffer.readValue();
			short start = (short) buffer.readShort();
			int volume = buffer.readByte();
			byte pan = buffer.readSignedByte();
			byte pairKey = buffer.readSignedByte();
			VoiceInstrument instrument = kinds[buffer.readByte()];
			for (; note <= last; ++note) {
				this.sampleIds[note] = sample;
				this.envelopeStarts[note] = start;
				this.baseVolumes[note] = volume;
				this.pans[note] = pan;
				this.pairKeys[note] = pairKey;
				this.instruments[note] = instrument;
			}
		}
	}

	/**
	 * Takes from the sink the samples of the marked notes that are not loaded yet; false while one
	 * is missing. budget, when given, is the number of samples left to read from the archive
	 * during this load, shared by all patches of a song.
	 */
	boolean load(AudioSink sink, byte[] notes, int[] budget) {
		boolean loaded = true;
		for (int note = 0; note < 128; ++note) {
			if (notes[note] != 0 && this.entries[note] == null && this.sampleIds[note] >= 0) {
				this.entries[note] = sink.getSample(this.sampleIds[note], budget);
				loaded &= this.entries[note] != null;
			}
		}

		return loaded;
	}

	void release() {
		Arrays.fill(this.entries, null);
	}
}
