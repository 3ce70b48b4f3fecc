/**
 * The world map's view of an object definition (config group 3). Opcodes: 1 typeId (short),
 * 2 childIds (a count byte, then shorts), 3 animationId, 4 mapSpriteId (shorts), 5 markerFlag
 * (byte); 0 ends. The caches hold the world map's definitions: objectCache these, underlayCache
 * underlays, locationCache location definitions, spotCache spot definitions.
 */
public class ObjectDefinition2 extends LinkedNode {

	static NodeCache objectCache = new NodeCache();
	static NodeCache underlayCache = new NodeCache();
	static NodeCache locationCache = new NodeCache();
	static NodeCache spotCache = new NodeCache();

	int typeId = -1;
	int[] childIds;
	int animationId = -1;
	int mapSpriteId = -1;
	int markerFlag;

	void decode(Buffer buffer) {
		while (true) {
			int opcode = buffer.readByte();
			switch (opcode) {
				case 0:
					return;
				case 1:
					this.typeId = buffer.readValue();
					break;
				case 2:
					this.childIds = new int[buffer.readByte()];
					for (int i = 0; i < this.childIds.length; ++i) {
						this.childIds[i] = buffer.readValue();
					}
					break;
				case 3:
					this.animationId = buffer.readValue();
					break;
				case 4:
					this.mapSpriteId = buffer.readValue();
					break;
				case 5:
					this.markerFlag = buffer.readByte();
			}
		}
	}
}
