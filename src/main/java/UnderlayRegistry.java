public class UnderlayRegistry {

	/**
	 * The lowest count bits set.
	 */
	static int createMask(int count) {
		return count >= 32 ? -1 : (1 << count) - 1;
	}

	/**
	 * The floor decoration type, 22 (OpcodeKind.SLOT_5, the one kind of category 3).
	 */
	static boolean isDecorationType(int type) {
		return type == OpcodeKind.SLOT_5.value;
	}
}
