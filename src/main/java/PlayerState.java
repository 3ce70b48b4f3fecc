/**
 * The player-info decoder's lists and per-index state, for all 2048 player slots.
 */
public class PlayerState {

	static int localPlayersCount;
	/**
	 * Only the first localPlayersCount entries are read; each is a slot in client.viewportPlayers.
	 */
	static int[] playerIndexes = new int[2048];
	static int foreignPlayerCount;
	static int[] foreignPlayerIndexes = new int[2048];
	static byte[] globalPlayerState = new byte[2048];
	static int playerUpdateCount;
	static int[] playerUpdateIndexes = new int[2048];
	static byte[] movementTypes = new byte[2048];
	static int[] regions = new int[2048];
	static int[] orientations = new int[2048];
	static int[] targetIndexes = new int[2048];
	/**
	 * Player.updateAppearance rewinds a kept block to position 0 before reading it again.
	 */
	static Buffer[] playerBuffers = new Buffer[2048];
	static Buffer nameBuffer = new Buffer(256);
}
