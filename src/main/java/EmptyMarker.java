/**
 * Declares a public class with no members.
 */
public class EmptyMarker {
}
