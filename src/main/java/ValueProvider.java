/**
 * Marker subtype with no members of its own, implemented by ValueWrapper.
 */
public interface ValueProvider extends Marker {
}
