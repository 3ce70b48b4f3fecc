/**
 * A list entry with the world the player is on (0: offline), a rank and a world level.
 */
public class WorldEntry extends IgnoreEntry {

	int world;
	int rank;
	int worldLevel;

	int getWorldLevel() {
		return this.worldLevel;
	}
}
