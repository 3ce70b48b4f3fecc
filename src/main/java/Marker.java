/**
 * Empty interface with no members, serving as a common supertype, here extended by ValueProvider.
 */
public interface Marker {
}
