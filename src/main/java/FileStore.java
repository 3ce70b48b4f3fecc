/**
 * A bare type that declares no fields or methods.
 */
public class FileStore {
}
