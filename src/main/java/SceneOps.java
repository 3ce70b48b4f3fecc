/**
 * Handles script opcodes 1500 to 1505, each pushing one value from either the focused or the
 * hovered widget: x, y, width, height, the hidden flag as 1 or 0, or a value derived from the
 * parent id. Any other opcode returns 2 and pushes nothing, while handled ones return 1.
 */
public class SceneOps {

	public static boolean flagA = false;
	static int counterA = 0;
	static int counterB = 0;
	static boolean flagB = false;
	static int valueA = 0;
	static int valueB;
	static int valueC;
	static int valueD;
	public static int publicCounter = 0;
	public static long[] packedFlags = new long[1000];

	static int handleWidgetLayoutOp(int opcode, ArchiveText script, boolean useActive) {
		CacheIndex target;
		if(useActive) {
			target = WidgetRegistry.focusedWidget;
		} else {
			target = WidgetHolder.hoveredWidget;
		}

		if(opcode == 1500) {
			// Pre-incrementing and subtracting 1 stores the value at the old stack pointer and
			// leaves the pointer one past it.
			ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = target.x;
			return 1;
		} else if(opcode == 1501) {
			ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = target.y;
			return 1;
		} else if(opcode == 1502) {
			ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = target.width;
			return 1;
		} else if(1503 == opcode) {
			ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = target.height;
			return 1;
		} else if(opcode == 1504) {
			ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = target.isHidden?1:0;
			return 1;
		} else if(opcode == 1505) {
			ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = target.parentId * 528333103;
			return 1;
		} else {
			return 2;
		}
	}
}
