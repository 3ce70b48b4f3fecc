import java.util.Arrays;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays the music. The play-song packet names a song; the audio thread loads it and its patches
 * (trying again each round until the cache holds them all), plays it, and mixes the synthesizer
 * into a javax.sound line, or into the WAV-file stand-in where no line opens.
 */
public class MusicPlayer implements Runnable {

	static final MidiSynthesizer synthesizer = new MidiSynthesizer();
	static final AudioSink sink = new AudioSink();
	static int songId = -1;
	static boolean looping;
	static Song song;

	final String wavFile;

	MusicPlayer(String wavFile) {
		this.wavFile = wavFile;
	}

	/**
	 * PLAY_SONG. Payload: Short song id (its group in the music archive), byte 1 to loop the song,
	 * else 0.
	 */
	static synchronized void handlePlaySong(SecureBuffer buffer) {
		songId = buffer.readShort();
		looping = buffer.readByte() == 1;
		song = null;
	}

	/**
	 * Starts the audio thread. Song.archive, Patch.archive and AudioSink.archive must be set; the
	 * setting wav (a system property, default music.wav) names the stand-in's file.
	 */
	static void start() {
		Thread thread = new Thread(new MusicPlayer(System.getProperty("wav", "music.wav")), "audio");
		thread.setDaemon(true);
		thread.start();
	}

	static synchronized void loadPending() {
		if (songId >= 0) {
			byte[] data = song == null ? Song.archive.loadData(songId) : null;
			if (data != null) {
				song = new Song(data);
			}

			if (song != null && synthesizer.loadSong(song, Patch.archive, sink, 0)) {
				synthesizer.play(song, looping);
				songId = -1;
				song = null;
			}
		}
	}

	@Override
	public void run() {
		AudioFormat format = new AudioFormat(Timing.sampleRate, 16, 2, true, false);
		SourceDataLine line = null;
		WavFile wav = null;
		int[] samples = new int[512];
		byte[] bytes = new byte[1024];
		try {
			try {
				line = AudioSystem.getSourceDataLine(format);
				line.open(format, Timing.sampleRate / 5 * 4);
				line.start();
			} catch (Exception e) {
				line = null;
				wav = new WavFile(this.wavFile, Timing.sampleRate, 2);
			}

			while (true) {
				loadPending();
				if (!synthesizer.isPlaying()) {
					Thread.sleep(20L);
					continue;
				}

				Arrays.fill(samples, 0);
				synthesizer.mix(samples, 0, samples.length / 2);
				for (int i = 0; i < samples.length; ++i) {
					int value = Math.max(-32768, Math.min(32767, samples[i]));
					bytes[i * 2] = (byte) value;
					bytes[i * 2 + 1] = (byte) (value >> 8);
				}

				if (line != null) {
					line.write(bytes, 0, bytes.length);
				} else {
					wav.write(bytes);
				}
			}
		} catch (Exception e) {
			System.err.println("Audio stopped: " + e);
		}
	}
}
