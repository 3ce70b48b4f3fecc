/**
 * One static int, zero until set, shared by every caller.
 */
public class ScriptContext {

	static int intStackPointer;
}
