public class PermissionLookup {

	/**
	 * The entry whose getValue equals value, or null.
	 */
	static ValueHolder findEnum(ValueHolder[] values, int value) {
		for (ValueHolder holder : values) {
			if (holder.getValue() == value) {
				return holder;
			}
		}

		return null;
	}

	static ValueHolder lookup(ValueHolder[] values, int value) {
		return findEnum(values, value);
	}
}
