/**
 * An animation sequence from config group 6. Opcodes: 1 frames (a short count, then per frame its
 * length as a short and its id as an int), 2 loopOffset (short), 3 restartMode, 4 precedence
 * (bytes); 0 ends. Cached in CacheHandle.sequenceCache.
 */
public class SequenceDefinition extends LinkedNode {

	static CacheHandle archive;

	int[] frameIds = new int[0];
	int[] frameLengths = new int[0];
	int loopOffset = -1;
	int restartMode;
	int precedence;

	static SequenceDefinition getSequence(int id) {
		SequenceDefinition sequence = (SequenceDefinition) CacheHandle.sequenceCache.get(id);
		if (sequence == null) {
			sequence = new SequenceDefinition();
			byte[] data = archive.takeFile(6, id);
			if (data != null) {
				sequence.decode(new Buffer(data));
			}

			CacheHandle.sequenceCache.put(sequence, id);
		}

		return sequence;
	}

	void decode(Buffer buffer) {
		while (true) {
			int opcode = buffer.readByte();
			switch (opcode) {
				case 0:
					return;
				case 1:
					int count = buffer.readShort();
					this.frameIds = new int[count];
					this.frameLengths = new int[count];
					for (int i = 0; i < count; ++i) {
						this.frameLengths[i] = buffer.readShort();
						this.frameIds[i] = buffer.readInt();
					}
					break;
				case 2:
					this.loopOffset = buffer.readValue();
					break;
				case 3:
					this.restartMode = buffer.readByte();
					break;
				case 4:
					this.precedence = buffer.readByte();
			}
		}
	}
}
