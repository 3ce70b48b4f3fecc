import java.awt.Desktop;
import java.net.URI;

public class ChatSender {

	/**
	 * Opens the page at the address in the browser and says in the chat whether it opened, with
	 * WebMessages' texts. The two flags change nothing here.
	 */
	static void openUrl(String address, boolean flag, boolean flag2) {
		try {
			Desktop.getDesktop().browse(new URI(address));
			ChatMessages.addChatMessage(0, "", WebMessages.POPUP_OPENED_MESSAGE);
		} catch (Exception e) {
			ChatMessages.addChatMessage(0, "", WebMessages.POPUP_BLOCKER_HINT);
		}
	}
}
