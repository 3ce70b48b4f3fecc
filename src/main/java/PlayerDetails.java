/**
 * A player's name as lists and chat compare it.
 */
public class PlayerDetails {

	final String name;

	PlayerDetails(String name, int setting) {
		this.name = name;
	}

	String getName() {
		return this.name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PlayerDetails && ((PlayerDetails) other).name.equals(this.name);
	}

	@Override
	public int hashCode() {
		return this.name.hashCode();
	}
}
