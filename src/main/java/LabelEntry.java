/**
 * A LabelSet entry, read from a buffer, then applied to a LabelState.
 */
public abstract class LabelEntry {

	abstract void read(Buffer buffer);

	abstract void apply(LabelState state);
}
