/**
 * One abstract method that maps an int id to an int value.
 */
public interface ValueSource {

	int getValue(int id);
}
