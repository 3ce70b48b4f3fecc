/**
 * One chat message: its type (the channel), the sender's name as shown and the text, numbered by
 * OpcodeKind.nextMessageIndex.
 */
public class Message extends LinkedNode {

	final int index;
	final int type;
	final String name;
	final String text;

	Message(int index, int type, String name, String text) {
		this.index = index;
		this.type = type;
		this.name = name;
		this.text = text;
	}
}
