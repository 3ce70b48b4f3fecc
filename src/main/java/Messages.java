import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chat message stores: a channel per message type, a hash table by message number and the
 * queue of all messages, filled by ChatMessages.addChatMessage.
 */
public class Messages {

	static final HashMap<Integer, ArrayList<Message>> channels = new HashMap<>();
	static final NodeCache byIndex = new NodeCache(1024);
	static final NodeDeque queue = new NodeDeque();
	static int messageIndex;

	static boolean option;

	static void setOption(boolean value) {
		option = value;
	}
}
