/*
 * Checks that FrameLimiter caps how many frames it reports when the clock falls far behind, and
 * that MouseWheelHandler adds up wheel rotation until it is consumed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseWheelEvent;

import org.junit.jupiter.api.Test;

class FrameLoopTest {

	@Test
	void clockFallenBehindByMoreThanTenFramesJumpsToNow() {
		FrameLimiter limiter = new FrameLimiter();
		FrameClock clock = limiter;
		// Puts the last tick 1.5 s back, which is 15 frames of 100. The call reports at most 10
		// and resets the tick to now, so the next call sees one frame.
		limiter.lastTickNanos = System.nanoTime() - 15 * 100000000L;
		assertEquals(10, clock.sleepFrames(100, 1));
		assertTrue(limiter.lastTickNanos > System.nanoTime() - 100000000L);
		assertEquals(1, clock.sleepFrames(100, 1));

		limiter.lastTickNanos = System.nanoTime() - 500000000L;
		assertEquals(3, clock.sleepFrames(200, 0));
	}

	@Test
	void wheelRotationIsAddedUpUntilConsumed() {
		java.awt.Canvas component = new java.awt.Canvas();
		MouseWheelHandler handler = new MouseWheelHandler();
		handler.addListener(component);
		// The rotations 2, -1 and 3 sum to 4. Consuming returns that sum and leaves 0 behind.
		for (int rotation : new int[]{2, -1, 3}) {
			component.dispatchEvent(new MouseWheelEvent(component, MouseWheelEvent.MOUSE_WHEEL, 0L, 0, 5, 5, 0, false,
					MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation));
		}

		MouseWheelSource source = handler;
		assertEquals(4, source.consumeRotation());
		assertEquals(0, source.consumeRotation());
	}
}
