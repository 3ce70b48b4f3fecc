/**
 * Reads a song's events track by track.
 */
public class MidiSequencer {

	int tempo;
	int[] trackTicks = new int[0];

	void load(byte[] events) {
	}

	boolean isPlaying() {
		return false;
	}

	int trackCount() {
		return 0;
	}

	void beginEvent(int track) {
	}

	void advanceEvent(int track) {
	}

	void updateTrackTime(int track) {
	}

	int nextTrack() {
		return 0;
	}

	long tickToSampleTime(int tick) {
		return 0L;
	}

	int readEvent(int track) {
		return 1;
	}

	void endTrack() {
	}

	boolean isEnd() {
		return true;
	}

	void rewindTo(long sampleTime) {
	}

	void reset() {
	}
}
