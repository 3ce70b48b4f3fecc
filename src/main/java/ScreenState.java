import java.awt.GraphicsEnvironment;

public class ScreenState {

	/**
	 * Whether a window of the client fills the screen.
	 */
	static boolean isFullscreen() {
		return !GraphicsEnvironment.isHeadless() && GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow() != null;
	}
}
