public class ChatMessages {

	static void addChatMessage(int type, String name, String text) {
	}
}
