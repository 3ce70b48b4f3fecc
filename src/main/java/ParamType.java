/**
 * A param's var type from config group 8, read by VarType.decode (opcode 1 gives the
 * ScriptVarType id); it keeps no other field.
 */
public class ParamType extends VarType {

	static CacheHandle archive;

	ParamType(int id) {
		super(id);
	}

	@Override
	void readField(Buffer buffer, int opcode) {
	}
}
