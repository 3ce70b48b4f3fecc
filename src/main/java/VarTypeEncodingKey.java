/**
 * Four encoding keys, each with an int key that VarType switches on and an int value exposed
 * through getValue.
 */
public enum VarTypeEncodingKey implements ValueHolder {

	SCRIPT_VAR_TYPE(0, 1),
	ALT_MARKER(3, 2),
	PAIR_TAG(1, 3),
	STRING_VALUE(2, 10);

	final int key;
	final int value;

	VarTypeEncodingKey(int key, int value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
