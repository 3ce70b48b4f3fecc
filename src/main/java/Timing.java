public class Timing {

	static int sampleRate = 22050;

	/**
	 * A point between the frame's drawing steps where the sound is kept fed. The music runs on its
	 * own thread (MusicPlayer), so the frame has nothing to do here.
	 */
	static void tick() {
	}
}
