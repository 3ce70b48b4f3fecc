/**
 * Loads one group of animation frame files into entries indexed by file id. Each file names its
 * frame group, and each frame group is parsed once per set from the skeleton archive and shared by
 * every entry that names it. The class also sends the window resize packet.
 */
public class SequenceSet extends LongLinkedNode {

	static CacheIndex currentSet = null;
	static int setCount = 0;
	SequenceEntry[] entries;

	public SequenceSet(CacheHandle frameArchive, CacheHandle skeletonArchive, int groupId, boolean flag) {
		NodeDeque frameGroups = new NodeDeque();
		int fileCount = frameArchive.getFileCount(groupId);
		this.entries = new SequenceEntry[fileCount];
		int[] fileIds = frameArchive.getFileIds(groupId);

		for(int index = 0; index < fileIds.length; ++index) {
			byte[] data = frameArchive.takeFile(groupId, fileIds[index]);
			FrameGroup frameGroup = null;
			// the first two bytes hold the id of the frame group
			int frameGroupId = (data[0] & 255) << 8 | data[1] & 255;

			// The group id is big-endian, so bytes 1 and 2 give 258; groups already loaded for
			// this set are reused instead of being parsed again.
			for(FrameGroup candidate = (FrameGroup)frameGroups.first(); candidate != null; candidate = (FrameGroup)frameGroups.next()) {
				if(candidate.id == frameGroupId) {
					frameGroup = candidate;
					break;
				}
			}

			if(frameGroup == null) {
				byte[] groupData = skeletonArchive.getFile(frameGroupId, 0);
				frameGroup = new FrameGroup(frameGroupId, groupData);
				frameGroups.addLast(frameGroup);
			}

			// entries is sized by file count but indexed by file id, so ids that are not listed
			// leave their slot null.
			this.entries[fileIds[index]] = new SequenceEntry(data, frameGroup);
		}

	}

	public boolean isReady(int index) {
		return this.entries[index].ready;
	}

	static void sendResizePacket() {
		OutgoingPacket packet = PacketWriter.writeOpcode(SendingPacket.RESIZE_PACKET, client.connection.cipherKey);
		// Sends the window mode as one byte, then the canvas width and height as shorts.
		packet.buffer.writeByte(Settings.getWindowMode());
		packet.buffer.writeShort(ScreenSettings.canvasWidth);
		packet.buffer.writeShort(WindowSettings.canvasHeight);
		client.connection.send(packet);
	}
}
