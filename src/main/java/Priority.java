public enum Priority implements ValueHolder {

	NONE(0, 0);

	static boolean cycleFlag;
	static Font cache;

	public final int code;
	final int value;

	Priority(int arg0, int arg1) {
		this.code = arg0;
		this.value = arg1;
	}

	@Override
	public int getValue() {
		return this.value;
	}

	public static boolean isSpecialOpcode(int arg0) {
		// True exactly for opcodes 10 through 17 inclusive.
		return arg0 == 10 || 11 == arg0 || 12 == arg0 || 13 == arg0 || 14 == arg0 || arg0 == 15 || 16 == arg0 || arg0 == 17;
	}
	
}
