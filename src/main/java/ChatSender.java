public class ChatSender {

	static void sendInput(String text, boolean flag, boolean flag2) {
	}
}
