/**
 * The message the viewport shows while the data it needs is loading.
 */
public class LoadingText {

	/**
	 * Draws text in white, centred in the viewport.
	 */
	static void drawMessage(String text, boolean flag) {
		Fonts.plainFont.drawCentered(text, client.viewportX + client.viewportWidth / 2, client.viewportY + client.viewportHeight / 2, 16777215, 0);
	}
}
