/*
 * Plays small songs through MidiSynthesizer into an interleaved stereo int buffer. Pitch is
 * measured from zero crossings and loudness from peak amplitude. Archive answers loadData from a
 * map a test fills, or else from text files under stubs/data/cache, and counts each group's reads.
 * The patch archive is 9 and the sample archive is 10, which the constructor hands to AudioSink.
 * play must see loadSong succeed before play and mix. The missing-patch test uses the read counts
 * to show which patches are fetched again.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class MusicTest {

	/**
	 * An archive that answers from stubs/data/cache, or from the files a test puts in, and counts
	 * the reads of each group.
	 */
	static class Archive extends CacheHandle {
		final File folder;
		final Map<Integer, byte[]> files = new HashMap<>();
		/**
		 * Indexed by group number, so only groups below 16 can be counted.
		 */
		final int[] reads = new int[16];

		Archive(int id) throws IOException {
			super(id, store(id), store(255));
			this.folder = new File("stubs/data/cache/" + id);
		}

		@Override
		void request(int archive, int group, int version, boolean priority) {
		}

		static SectorFileStore store(int id) throws IOException {
			return new SectorFileStore(id, new DataStore(Files.createTempFile("music", ".dat").toFile()), new DataStore(Files.createTempFile("music", ".idx").toFile()), 1 << 20);
		}

		@Override
		byte[] loadData(int group) {
			// Counted before the lookup, so reads that answer null still count.
			++this.reads[group];
			// containsKey is used rather than a null check, so a group a test maps to null answers
			// null without falling back to the files.
			if (this.files.containsKey(group)) {
				return this.files.get(group);
			}

			File text = new File(UpdateServer.find(this.folder, group), "0.txt");
			try {
				// A group with no text file answers null.
				return text.exists() ? ByteScript.toBytes(Files.readString(text.toPath())) : null;
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	final Archive patches = new Archive(9);
	final Archive samples = new Archive(10);
	final MidiSynthesizer synth = new MidiSynthesizer();
	final AudioSink sink = new AudioSink();

	MusicTest() throws IOException {
		AudioSink.archive = this.samples;
	}

	int[] play(byte[] events, boolean loop, double seconds) {
		Song song = new Song(events);
		assertTrue(this.synth.loadSong(song, this.patches, this.sink, 0));
		this.synth.play(song, loop);
		// Two ints per sample frame, left then right. mix is given the frame count, which is half
		// the array length.
		int[] out = new int[2 * (int) (seconds * Timing.sampleRate)];
		this.synth.mix(out, 0, out.length / 2);
		return out;
	}

	/**
	 * One track at 96 ticks (0.5 s) a quarter note; it ends with the delta before its end.
	 */
	int[] play(String track, boolean loop, double seconds) {
		// Ticks per quarter note are 96, and the track ends with the standard end-of-track meta
		// event 255 47 0.
		return this.play(ByteScript.toBytes("Short:96 1 " + track + " 255 47 0"), loop, seconds);
	}

	/**
	 * Channel 0 is left, 1 right.
	 */
	static double frequency(int[] out, int channel, double from, double to) {
		// Counts rises from at most 0 to above 0, then divides by the window's length. For
		// example, a 220 Hz tone over 0.4 s gives about 88 crossings, and 88 / 0.4 = 220. Each
		// test reads the next frame, so windows stay below the buffer's end.
		int crossings = 0;
		for (int i = (int) (from * Timing.sampleRate); i < (int) (to * Timing.sampleRate); ++i) {
			if (out[2 * i + channel] <= 0 && out[2 * i + 2 + channel] > 0) {
				++crossings;
			}
		}

		return crossings / (to - from);
	}

	static int peak(int[] out, int channel, double from, double to) {
		int peak = 0;
		for (int i = (int) (from * Timing.sampleRate); i < (int) (to * Timing.sampleRate); ++i) {
			peak = Math.max(peak, Math.abs(out[2 * i + channel]));
		}

		return peak;
	}

	@Test
	void songFromTheCacheSoundsItsNotesAtTheirPitch() throws IOException {
		int[] out = this.play(new Archive(8).loadData(0), false, 3.1);
		// A quarter note is 0.6 s: melody (right) notes 60 and 67, bass (left) notes 36 and 41.
		assertTrue(peak(out, 1, 0.05, 0.5) > 5000);
		// These are the equal-tempered frequencies of MIDI notes 60, 67, 36 and 41.
		assertEquals(261.6, frequency(out, 1, 0.05, 0.5), 5.0);
		assertEquals(392.0, frequency(out, 1, 2.55, 2.9), 5.0);
		assertEquals(65.4, frequency(out, 0, 0.1, 1.1), 2.0);
		assertEquals(87.3, frequency(out, 0, 2.5, 3.0), 3.0);
	}

	@Test
	void noteOffReleasesUnlessSustained() {
		// A note-on (144) for key 57 is followed 24 ticks later by a note-off (128), so nothing
		// sounds after 0.5 s.
		assertEquals(0, peak(this.play("0 144 57 100 24 128 57 0 Smart:168", false, 0.9), 1, 0.5, 0.9));
		// Controller 64 at 127 is the sustain pedal, so key 57 keeps sounding past its note-off.
		assertTrue(peak(this.play("0 176 64 127 0 144 57 100 24 128 57 0 Smart:168", false, 0.9), 1, 0.5, 0.9) > 5000);
	}

	@Test
	void pitchBendRaisesThePitch() {
		// Key 57 is 220 Hz. After 96 ticks, pitch-bend event 224 with both data bytes at 127 is
		// the largest bend. That gives 220 * 2^(511 / 256 / 12), about 246.9 Hz.
		int[] out = this.play("0 144 57 100 96 224 127 127 96 128 57 0 0", false, 1.0);
		assertEquals(220.0, frequency(out, 1, 0.05, 0.45), 4.0);
		// A full bend is 511/256 semitones.
		assertEquals(246.9, frequency(out, 1, 0.55, 0.95), 4.0);
	}

	@Test
	void programChangeSwitchesThePatch() {
		// Patch 0 plays on the right, patch 1 on the left.
		int[] out = this.play("0 192 1 0 144 57 100 96 128 57 0 0", false, 0.5);
		assertEquals(0, peak(out, 1, 0.0, 0.5));
		assertEquals(220.0, frequency(out, 0, 0.05, 0.45), 4.0);
	}

	@Test
	void aLoopingSongRestartsAndAnotherStops() {
		// The note lasts 48 ticks (0.25 s), then 48 ticks of rest end the song at 0.5 s. The
		// looped play sounds the note again after that.
		String track = "0 144 57 100 48 128 57 0 48";
		int[] once = this.play(track, false, 1.0);
		assertTrue(peak(once, 1, 0.05, 0.2) > 5000);
		assertEquals(0, peak(once, 1, 0.55, 1.0));
		assertFalse(this.synth.isPlaying());
		int[] looped = this.play(track, true, 1.0);
		assertTrue(this.synth.isPlaying());
		assertEquals(220.0, frequency(looped, 1, 0.55, 0.7), 14.0);
	}

	@Test
	void aMissingPatchFailsTheLoadAndALoadedOneIsKept() {
		this.patches.files.put(0, null);
		this.samples.files.put(1, null);
		// Channel 0 plays on patch 0, and channel 1 switches to patch 1 (event 193) and plays key
		// 45 (event 145).
		Song song = new Song(ByteScript.toBytes("Short:96 1 0 144 57 100 0 193 1 0 145 45 100 0 255 47 0"));
		assertFalse(this.synth.loadSong(song, this.patches, this.sink, 0));
		// The other patch is still tried; its sample is missing too.
		assertEquals(1, this.patches.reads[1]);
		// The missing patch 0 is read again on each load, while patch 1, read once, is not fetched
		// a second time.
		assertFalse(this.synth.loadSong(song, this.patches, this.sink, 0));
		assertEquals(2, this.patches.reads[0]);
		assertEquals(1, this.patches.reads[1]);
		this.patches.files.clear();
		this.samples.files.clear();
		// With the stubs cleared, the load succeeds, still without a second read of patch 1.
		assertTrue(this.synth.loadSong(song, this.patches, this.sink, 0));
		assertEquals(1, this.patches.reads[1]);
	}
}
