/**
 * An enum from config group 5. Opcodes: 1 inputType, 2 outputType (bytes, a type char such as
 * 'i' or 's'), 3 defaultString, 4 defaultInt (int), 5 string values and 6 int values (a short
 * count, then per entry an int key and its value); 0 ends.
 */
public class EnumDefinition extends LinkedNode {

	static CacheHandle archive;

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
		while (true) {
			int opcode = buffer.readByte();
			switch (opcode) {
				case 0:
					return;
				case 1:
					this.inputType = buffer.readByte();
					break;
				case 2:
					this.outputType = buffer.readByte();
					break;
				case 3:
					this.defaultString = buffer.readString();
					break;
				case 4:
					this.defaultInt = buffer.readInt();
					break;
				case 5:
				case 6:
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
