/**
 * Pairs ids 0, 1, 2 with Integer, Long and String classes.
 */
public enum ScriptVarType {
	INTEGER(0, Integer.class),
	LONG(1, Long.class),
	STRING(2, String.class);

	final int id;
	final Class<?> javaType;

	ScriptVarType(int id, Class<?> javaType) {
		this.id = id;
		this.javaType = javaType;
	}
}
