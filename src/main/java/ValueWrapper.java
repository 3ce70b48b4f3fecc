/**
 * Forwards getValue lookups to a ValueSource, built from a ParamHolder through ParamValueSource
 * when given one.
 */
public class ValueWrapper implements ValueProvider {

	public final ValueSource delegate;

	ValueWrapper(ParamValueSource source) {
		delegate = source;
	}

	public ValueWrapper(ParamHolder holder) {
		this(new ParamValueSource(holder));
	}

	public int getValue(int id) {
		return this.delegate.getValue(id);
	}
}
