/**
 * One abstract method that yields an int and takes no argument.
 */
public interface ValueHolder {

	int getValue();
}
