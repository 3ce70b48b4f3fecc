/**
 * Holds tile bounds with a copy constructor, and updates the followed player when its index is
 * non-negative and that viewport slot holds a player.
 */
public class TileRect {

	int minX;
	int minY;
	int maxX;
	int maxY;

	TileRect() {
	}

	TileRect(TileRect other) {
		this.minX = other.minX;
		this.minY = other.minY;
		this.maxX = other.maxX;
		this.maxY = other.maxY;
	}

	static void updateFollowedPlayer() {
		if(client.followedPlayerIndex >= 0 && client.viewportPlayers[client.followedPlayerIndex] != null) {
			PlayerUpdater.updatePlayer(client.viewportPlayers[client.followedPlayerIndex], false);
		}

	}
}
