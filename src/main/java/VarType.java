/**
 * Parameter type definition decoded from a stream of one-byte opcodes ending at 0. Opcodes that
 * PermissionLookup matches to an encoding key are handled here: key 0 reads a type id and resolves
 * it to a script type, throwing when unknown; key 2 skips a string; key 3 reads a byte and looks
 * it up; other keys throw. Unmatched opcodes go to the subclass's readField. getDefaultValue gives
 * 0, -1L or "" for integer, long and string types, else null.
 */
public abstract class VarType implements Typed {

	ScriptVarType type;

	VarType(int id) {
	}

	abstract void readField(Buffer buffer, int opcode);

	public void decode(Buffer buffer) {
		while (true) {
			int opcode = buffer.readByte();
			if (0 == opcode) {
				return;
			}

			VarTypeEncodingKey[] keys = new VarTypeEncodingKey[]{
					VarTypeEncodingKey.SCRIPT_VAR_TYPE,
					VarTypeEncodingKey.ALT_MARKER,
					VarTypeEncodingKey.STRING_VALUE,
					VarTypeEncodingKey.PAIR_TAG
			};

			VarTypeEncodingKey encodingKey = (VarTypeEncodingKey) PermissionLookup.findEnum(keys, opcode);
			if (null != encodingKey) {
				switch (encodingKey.key) {
					case 0:
						int typeId = buffer.readByte();
						this.type = CacheEntry.findById(typeId);
						if (this.type == null) {
							throw new IllegalStateException("Unknown ScriptVarType ID in VarType.decode: " + typeId);
						}
						break;
					case 2:
						buffer.readString();
						break;
					case 3:
						PermissionLookup.findEnum(Enums.values(), buffer.readByte());
						break;
					default:
						throw new IllegalStateException("Unrecognised VarTypeEncodingKey - " + encodingKey);
				}
			} else {
				this.readField(buffer, opcode);
			}
		}
	}

	boolean hasType() {
		return null != this.type;
	}

	Object getDefaultValue() {
		return ScriptVarType.INTEGER == this.type ? (Object) 0 : (this.type == ScriptVarType.LONG ? (Object) (-1L) : (ScriptVarType.STRING == this.type ? "" : null));
	}
}
