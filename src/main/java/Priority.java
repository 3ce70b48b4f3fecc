/**
 * Single-constant enum whose value backs getValue; it also holds a shared cycle flag and font and
 * tests for opcodes 10 through 17.
 */
public enum Priority implements ValueHolder {

	NONE(0, 0);

	static boolean cycleFlag;
	static Font cache;

	public final int code;
	final int value;

	Priority(int code, int value) {
		this.code = code;
		this.value = value;
	}

	@Override
	public int getValue() {
		return this.value;
	}

	public static boolean isSpecialOpcode(int opcode) {
		return opcode == 10 || opcode == 11 || opcode == 12 || opcode == 13 || opcode == 14 || opcode == 15 || opcode == 16 || opcode == 17;
	}
	
}
