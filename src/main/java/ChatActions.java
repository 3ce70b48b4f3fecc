public class ChatActions {

	static void resetChat() {
	}
}
