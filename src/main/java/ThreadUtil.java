/**
 * Sleeps only for positive millisecond counts; an interrupt ends the sleep early without being
 * reported.
 */
public class ThreadUtil {

	static void sleepMillis(long millis) {
		if (millis > 0) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
			}
		}
	}
}
