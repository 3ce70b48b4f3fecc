/**
 * Reads a holder's int params.
 */
public class ParamValueSource implements ValueSource {

	final ParamHolder holder;

	ParamValueSource(ParamHolder holder) {
		this.holder = holder;
	}

	@Override
	public int getValue(int id) {
		Object value = this.holder.getParam(id);
		// Null or any non-Integer value, such as a string param, reads as 0.
		return value instanceof Integer ? (Integer) value : 0;
	}
}
