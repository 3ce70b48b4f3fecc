/**
 * Three constants, each carrying an index and an equal value returned by getValue.
 */
public enum ColorMode implements ValueHolder {
	ZERO(0, 0), ONE(1, 1), TWO(2, 2);

	public static int count;
	public final int index;
	final int value;

	ColorMode(int index, int value) {
		this.index = index;
		this.value = value;
	}

	@Override
	public int getValue() {
		return this.value;
	}
}
