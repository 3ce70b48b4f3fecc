/**
 * convertValue hands back its argument unchanged, so each int maps to itself.
 */
public class ValueConverter {

	static int convertValue(int value) {
		return value;
	}
}
