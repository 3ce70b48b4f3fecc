/**
 * A song from the music archive (id 8; its group is the song id): its file is the events that
 * MidiSequencer reads. While its patches load, tracks holds for each patch id a ByteArrayNode
 * whose bytes mark the notes the song plays with that patch.
 */
public class Song {

	static CacheHandle archive;

	byte[] events;
	NodeCache tracks;

	Song(byte[] events) {
		this.events = events;
	}

	/**
	 * Finds each note's patch, following bank and program changes as
	 * MidiSynthesizer.processEvent does.
	 */
	void prepare() {
		if (this.tracks != null) {
			return;
		}

		this.tracks = new NodeCache(16);
		int[] programs = new int[16];
		int[] banks = new int[16];
		MidiSequencer sequencer = new MidiSequencer();
		sequencer.load(this.events);
		for (int track = 0; track < sequencer.trackCount(); ++track) {
			sequencer.beginEvent(track);
			sequencer.advanceEvent(track);
			sequencer.saveTrackPosition(track);
		}

		while (!sequencer.isEnd()) {
			int track = sequencer.nextTrack();
			sequencer.beginEvent(track);
			int message = sequencer.readEvent(track);
			int channel = message & 15;
			int status = message & 240;
			int data1 = message >> 8 & 127;
			int data2 = message >> 16 & 127;
			if (message == 1) {
				sequencer.endTrack();
			} else {
				if (status == 176 && data1 == 0) {
					banks[channel] = (data2 << 14) + (banks[channel] & ~0x1fc000);
				}

				if (status == 176 && data1 == 32) {
					banks[channel] = (data2 << 7) + (banks[channel] & ~0x3f80);
				}

				if (status == 192) {
					programs[channel] = data1 + banks[channel];
				}

				if (status == 144 && data2 > 0) {
					ByteArrayNode notes = (ByteArrayNode) this.tracks.get(programs[channel]);
					if (notes == null) {
						notes = new ByteArrayNode(new byte[128]);
						this.tracks.put(notes, programs[channel]);
					}

					notes.bytes[data1] = 1;
				}

				sequencer.advanceEvent(track);
			}

			sequencer.saveTrackPosition(track);
		}
	}

	/**
	 * All patches are loaded; tracks is made again if the song is loaded again.
	 */
	void finish() {
		this.tracks = null;
	}
}
