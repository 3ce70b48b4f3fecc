/**
 * A table from int keys to int or string values, with its key and value types. Read from group 8
 * of the config archive, file = enum id: opcodes until 0; 1 Byte input type, 2 Byte output type
 * ('s' for strings), 3 String default, 4 Int default, 5 Short count then count Int keys with
 * String values, 6 Short count then count Int keys with Int values.
 */
public class EnumDefinition extends LinkedNode {

	static CacheHandle archive;
	static NodeCache cache = new NodeCache();

	int inputType;
	int outputType;
	String defaultString = "null";
	int defaultInt;
	int count;
	int[] keys = new int[0];
	int[] intValues = new int[0];
	String[] stringValues = new String[0];

	int getCount() {
		return this.count;
	}

	void decode(Buffer buffer) {
		for (int opcode = buffer.readByte(); opcode != 0; opcode = buffer.readByte()) {
			if (opcode == 1) {
				this.inputType = buffer.readByte();
			} else if (opcode == 2) {
				this.outputType = buffer.readByte();
			} else if (opcode == 3) {
				this.defaultString = buffer.readString();
			} else if (opcode == 4) {
				this.defaultInt = buffer.readInt();
			} else if (opcode == 5 || opcode == 6) {
				this.count = buffer.readShort();
				this.keys = new int[this.count];
				this.stringValues = new String[this.count];
				this.intValues = new int[this.count];
				for (int i = 0; i < this.count; ++i) {
					this.keys[i] = buffer.readInt();
					if (opcode == 5) {
						this.stringValues[i] = buffer.readString();
					} else {
						this.intValues[i] = buffer.readInt();
					}
				}
			}
		}
	}
}
