/**
 * Keeps an entry's current and previous details; each name getter returns an empty name when its
 * details are null.
 */
public class IgnoreEntry {

	PlayerDetails details;
	PlayerDetails previousDetails;

	PlayerDetails getDetails() {
		return this.details;
	}

	String getName() {
		return this.details == null ? "" : this.details.getName();
	}

	String getPreviousName() {
		return this.previousDetails == null ? "" : this.previousDetails.getName();
	}
}
