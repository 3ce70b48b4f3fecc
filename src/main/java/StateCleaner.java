/**
 * Starts the player-info stream of a new session: no player is local, every index from 1 to 2047
 * is foreign, and no index carries state or queued updates.
 */
public class StateCleaner {

	static void clear() {
		PlayerState.localPlayersCount = 0;
		PlayerState.foreignPlayerCount = 0;
		PlayerState.playerUpdateCount = 0;
		for (int index = 1; index < 2048; ++index) {
			PlayerState.foreignPlayerIndexes[++PlayerState.foreignPlayerCount - 1] = index;
			PlayerState.globalPlayerState[index] = 0;
		}
	}
}
