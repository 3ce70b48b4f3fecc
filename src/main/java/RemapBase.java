/**
 * Abstract LinkedNode subclass adding no members; it cannot be instantiated directly.
 */
public abstract class RemapBase extends LinkedNode {
}
