/**
 * Resets the chat by handing the work to WebMessages.resetMessages.
 */
public class ChatActions {

	static void resetChat() {
		WebMessages.resetMessages();
	}
}
