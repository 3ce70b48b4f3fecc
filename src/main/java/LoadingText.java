public class LoadingText {

	static void drawMessage(String text, boolean flag) {
	}
}
