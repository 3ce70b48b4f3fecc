/**
 * Holds eleven integer slots, each -1 until decoded. decode reads the handle's entry at
 * WorldToScreen.INSTANCE.value as a stream of one-byte opcodes: 0 ends decoding, 1 discards one
 * readMedium value, 2 fills all eleven slots in order with readValue, and any other opcode is
 * passed over so reading continues with the next byte.
 */
public class ModelOverrides {

	public int slot0 = -1;
	public int slot1 = -1;
	public int slot2 = -1;
	public int slot3 = -1;
	public int slot4 = -1;
	public int slot5 = -1;
	public int slot6 = -1;
	public int slot7 = -1;
	public int slot8 = -1;
	public int slot9 = -1;
	public int slot10 = -1;

	public void decode(CacheHandle handle) {
		byte[] data = handle.getData(WorldToScreen.INSTANCE.value);
		Buffer buffer = new Buffer(data);

		while (true) {
			int opcode = buffer.readByte();

			switch (opcode) {
				case 0:
					return;
				case 1:
					buffer.readMedium();
					break;
				case 2:
					slot0 = buffer.readValue();
					slot1 = buffer.readValue();
					slot2 = buffer.readValue();
					slot3 = buffer.readValue();
					slot4 = buffer.readValue();
					slot5 = buffer.readValue();
					slot6 = buffer.readValue();
					slot7 = buffer.readValue();
					slot8 = buffer.readValue();
					slot9 = buffer.readValue();
					slot10 = buffer.readValue();
			}
		}
	}

}
