/**
 * The members of a chat channel.
 */
public class ChannelList extends EntryList {

	String name;
	String subtitle;
	long totalSize;
	int variant;

	/**
	 * Handles CHANNEL_UPDATE (server packet 16, length short first): the channel the player is in
	 * becomes CacheHandle.current; an empty name means none and clears it. Payload: name (string),
	 * and unless it is empty subtitle (string), total size (long), variant (byte), member count
	 * (short), then per member name (string), world (short, 0 when offline), rank (byte), world
	 * level (byte) and member (byte, 1 for a member).
	 */
	static void handleUpdate(Buffer buffer) {
		String name = buffer.readString();
		if (name.isEmpty()) {
			CacheHandle.current = null;
			return;
		}

		ChannelList channel = new ChannelList();
		channel.name = name;
		channel.subtitle = buffer.readString();
		channel.totalSize = buffer.readLong();
		channel.variant = buffer.readByte();
		for (int count = buffer.readShort(); count > 0; --count) {
			StatusEntry member = new StatusEntry();
			member.details = SocialList.details(buffer.readString());
			member.world = buffer.readShort();
			member.rank = buffer.readByte();
			member.worldLevel = buffer.readByte();
			member.member = buffer.readByte() == 1;
			channel.entries.add(member);
		}

		CacheHandle.current = channel;
	}
}
