/**
 * A friend or channel member: online while on a world.
 */
public class StatusEntry extends WorldEntry {

	boolean member;

	boolean isOnline() {
		return this.world > 0;
	}

	boolean isMember() {
		return this.member;
	}
}
