/**
 * A spot animation from config group 7. Opcode 1 sequenceId (short); 0 ends.
 */
public class SpotDefinition extends LinkedNode {

	static CacheHandle archive;

	int sequenceId = -1;

	/**
	 * The renderer's model (a stand-in) has no frames to pose.
	 */
	Model getFrameModel(int frame) {
		return new Model();
	}

	void decode(Buffer buffer) {
		while (true) {
			int opcode = buffer.readByte();
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				this.sequenceId = buffer.readValue();
			}
		}
	}
}
