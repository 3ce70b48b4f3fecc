public class Timing {

	static int sampleRate = 22050;

	static void tick() {
	}
}
