/**
 * A table of int params from config group 10. Opcode 1 gives a count byte, then that many params
 * as ParamHolder.decodeParam reads them (a short id, then a value of the param's var type); 0
 * ends. values holds the int params by id, and an id the table does not give holds its type's
 * default. Every table is put in the registry when the cache opens.
 */
public class ParamTable extends LinkedNode {

	static NodeCache registry = new NodeCache();
	static final ParamHolder types = new ParamTypes();

	int[] values = new int[0];

	void decode(Buffer buffer) {
		while (true) {
			int opcode = buffer.readByte();
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				ParamValue[] params = new ParamValue[buffer.readByte()];
				int size = 0;
				for (int i = 0; i < params.length; ++i) {
					params[i] = types.decodeParam(buffer);
					size = Math.max(size, params[i].id + 1);
				}

				ValueWrapper defaults = new ValueWrapper(types);
				this.values = new int[size];
				for (int id = 0; id < size; ++id) {
					this.values[id] = defaults.getValue(id);
				}

				for (ParamValue param : params) {
					if (param.value instanceof Integer) {
						this.values[param.id] = (Integer) param.value;
					}
				}
			}
		}
	}

	static void load(CacheHandle archive) {
		for (int id : archive.getFileIds(10)) {
			ParamTable table = new ParamTable();
			table.decode(new Buffer(archive.getFile(10, id)));
			registry.put(table, id);
		}
	}
}
