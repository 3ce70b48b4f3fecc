import java.util.HashMap;

/**
 * The chat message stores.
 */
public class Messages {

	static final HashMap Messages_channels = new HashMap();
	static final NodeCache Messages_hashTable = new NodeCache(1024);
	static final NodeDeque Messages_queue = new NodeDeque();
	static int messageIndex;

	static boolean option;

	static void setOption(boolean value) {
		option = value;
	}
}
