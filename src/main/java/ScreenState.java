public class ScreenState {

	static boolean isFullscreen() {
		return false;
	}
}
