/**
 * Paces a loop at a fixed interval: sleepFrames sleeps until the next scheduled tick and returns
 * how many ticks are due, from 1 to 10.
 */
public class FrameLimiter extends FrameClock {
   long lastTickNanos = System.nanoTime();

   @Override
   public void reset() {
      this.lastTickNanos = System.nanoTime();
   }

   @Override
   public int sleepFrames(int intervalMillis, int minSleepMillis) {
      long minSleepNanos = minSleepMillis * 1000000L;
      long sleepNanos = this.lastTickNanos - System.nanoTime();
      if(sleepNanos < minSleepNanos) {
         sleepNanos = minSleepNanos;
      }

      ThreadUtil.sleepMillis(sleepNanos / 1000000L);
      long now = System.nanoTime();

      int frames;
      // Interval 20 ms, 50 ms late: the deadline steps three times, so 3 frames.
      for(frames = 0; frames < 10 && (frames < 1 || this.lastTickNanos < now); ++frames) {
         this.lastTickNanos += 1000000L * intervalMillis;
      }

      if(this.lastTickNanos < now) {
         this.lastTickNanos = now;
      }

      return frames;
   }
}
