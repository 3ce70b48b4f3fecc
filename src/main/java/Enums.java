/**
 * An enum with no constants, whose getValue returns a constant's ordinal.
 */
public enum Enums implements ValueHolder {
	;

	@Override
	public int getValue() {
		return this.ordinal();
	}
}
