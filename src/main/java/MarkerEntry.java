/**
 * A MarkerSet entry, read from a buffer, then applied to a MarkerTarget.
 */
public abstract class MarkerEntry {

	abstract void read(Buffer buffer);

	abstract void apply(MarkerTarget target);
}
