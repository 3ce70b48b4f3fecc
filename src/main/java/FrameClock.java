/**
 * The frame loop's clock.
 */
public abstract class FrameClock {

	public abstract void reset();

	public abstract int sleepFrames(int intervalMillis, int minSleepMillis);
}
