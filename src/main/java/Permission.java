/**
 * Chat icons whose sender's name is shown in a colour instead of an icon image; the value is the
 * icon number. colorCode is stored encoded: multiply by 279346655 to read it, by -327320033 to
 * write it.
 */
public enum Permission implements ValueHolder {
	PLAYER(0);

	int colorCode;

	Permission(int color) {
		this.colorCode = -327320033 * color;
	}

	@Override
	public int getValue() {
		return ordinal();
	}
}
