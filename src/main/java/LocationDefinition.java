/**
 * A location's movement flags, from config group 2. Opcodes: 1 blockedWhenMoving, 2
 * blockedWhenIdle (bytes); 0 ends.
 */
public class LocationDefinition extends LinkedNode {

	static CacheHandle archive;

	int blockedWhenMoving;
	int blockedWhenIdle;

	void decode(Buffer buffer) {
		while (true) {
			int opcode = buffer.readByte();
			if (opcode == 0) {
				return;
			} else if (opcode == 1) {
				this.blockedWhenMoving = buffer.readByte();
			} else if (opcode == 2) {
				this.blockedWhenIdle = buffer.readByte();
			}
		}
	}
}
