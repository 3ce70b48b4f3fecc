/**
 * The members of a chat channel.
 */
public class ChannelList extends EntryList {

	String name;
	String subtitle;
	long totalSize;
	int variant;
}
