import java.util.ArrayList;

public class ChatMessages {

	/**
	 * Numbers the message and keeps it in the three stores of Messages: its type's channel (newest
	 * last), the hash table by number and the queue of all messages (newest last).
	 */
	static void addChatMessage(int type, String name, String text) {
		Message message = new Message(OpcodeKind.nextMessageIndex(), type, name, text);
		Messages.channels.computeIfAbsent(type, key -> new ArrayList<>()).add(message);
		Messages.byIndex.put(message, message.index);
		Messages.queue.addLast(new ObjectNode(message));
	}
}
