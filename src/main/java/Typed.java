/**
 * An interface that declares no methods, so implementing it adds no members.
 */
public interface Typed {
}
