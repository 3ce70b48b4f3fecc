public enum Permission implements ValueHolder {
	;

	int colorCode;

	@Override
	public int getValue() {
		return ordinal();
	}
}
