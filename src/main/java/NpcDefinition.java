/**
 * Npc definitions from config group 9. Opcode 1 clears hasTurnAnimations; 0 ends.
 */
public class NpcDefinition extends LinkedNode {

	static CacheHandle archive;
	static NodeCache cache = new NodeCache();

	int id;
	boolean hasTurnAnimations = true;

	void decode(Buffer buffer) {
		while (true) {
			int opcode = buffer.readByte();
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				this.hasTurnAnimations = false;
			}
		}
	}

	void postDecode() {
	}
}
