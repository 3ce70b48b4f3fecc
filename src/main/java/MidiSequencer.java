/**
 * Reads a song's events track by track. The events, plainly: Short ticks per quarter note, byte
 * track count, then the tracks one after another. A track is a run of events, each a Smart delta
 * in ticks after the event before it, then either a MIDI message (status byte, one data byte for
 * program change and channel pressure, two for the others; no running status) or a meta event
 * (255, type, byte length, data). Meta type 81 sets the microseconds per quarter note (a Medium,
 * 500000 until set) and 47 ends the track; the others are skipped.
 */
public class MidiSequencer {

	/**
	 * Ticks per quarter note. MidiSynthesizer moves its sample counter on by this times the
	 * microseconds of each output sample, so sample times here are microseconds times ticksPerQuarter.
	 */
	int ticksPerQuarter;
	int[] trackTicks = new int[0];
	SecureBuffer buffer;
	int[] trackStarts;
	/**
	 * Where each track reads next; -1 once it has ended.
	 */
	int[] trackPositions;
	int microsPerQuarter;
	int tempoTick;
	long tempoTime;

	void load(byte[] events) {
		this.buffer = new SecureBuffer(events);
		this.ticksPerQuarter = this.buffer.readShort();
		this.trackStarts = new int[this.buffer.readByte()];
		this.trackTicks = new int[this.trackStarts.length];
		for (int track = 0; track < this.trackStarts.length; ++track) {
			this.trackStarts[track] = this.buffer.position;
			do {
				this.buffer.readSmart();
			} while (this.readEvent(track) != 1);
		}

		this.restart(0L);
	}

	void restart(long sampleTime) {
		this.trackPositions = this.trackStarts.clone();
		this.trackTicks = new int[this.trackStarts.length];
		this.microsPerQuarter = 500000;
		this.tempoTick = 0;
		this.tempoTime = sampleTime;
	}

	boolean isPlaying() {
		return this.buffer != null;
	}

	int trackCount() {
		return this.trackStarts.length;
	}

	void beginEvent(int track) {
		this.buffer.position = this.trackPositions[track];
	}

	/**
	 * Reads the delta before the track's next event.
	 */
	void advanceEvent(int track) {
		this.trackTicks[track] += this.buffer.readSmart();
	}

	/**
	 * Keeps the track's place, or its end after endTrack.
	 */
	void saveTrackPosition(int track) {
		this.trackPositions[track] = this.buffer.position;
	}

	/**
	 * The track whose next event comes first, -1 when all have ended.
	 */
	int nextTrack() {
		int next = -1;
		for (int track = 0; track < this.trackPositions.length; ++track) {
			if (this.trackPositions[track] >= 0 && (next < 0 || this.trackTicks[track] < this.trackTicks[next])) {
				next = track;
			}
		}

		return next;
	}

	long tickToSampleTime(int tick) {
		return this.tempoTime + (long) (tick - this.tempoTick) * (long) this.microsPerQuarter;
	}

	/**
	 * A MIDI message as status + (data1 << 8) + (data2 << 16); 1 at the track's end, 0 for the other
	 * meta events.
	 */
	int readEvent(int track) {
		int status = this.buffer.readByte();
		if (status == 255) {
			int type = this.buffer.readByte();
			int end = this.buffer.readByte() + this.buffer.position;
			if (type == 81) {
				this.tempoTime = this.tickToSampleTime(this.trackTicks[track]);
				this.tempoTick = this.trackTicks[track];
				this.microsPerQuarter = this.buffer.readMedium();
			}

			this.buffer.position = end;
			return type == 47 ? 1 : 0;
		}

		int message = status + (this.buffer.readByte() << 8);
		return status >= 192 && status < 224 ? message : message + (this.buffer.readByte() << 16);
	}

	void endTrack() {
		this.buffer.position = -1;
	}

	boolean isEnd() {
		return this.nextTrack() < 0;
	}

	/**
	 * Starts every track again, tick 0 falling at the given sample time.
	 */
	void rewindTo(long sampleTime) {
		this.restart(sampleTime);
		for (int track = 0; track < this.trackStarts.length; ++track) {
			this.beginEvent(track);
			this.advanceEvent(track);
			this.saveTrackPosition(track);
		}
	}

	void reset() {
		this.buffer = null;
	}
}
