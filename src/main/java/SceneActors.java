/**
 * Puts the actors into the scene for a frame.
 */
public class SceneActors {

	/**
	 * Adds every player in view to the scene for this frame, on the ground at its position and
	 * turned its way, so that the scene draws its model.
	 */
	static void addPlayers() {
		for (int i = 0; i < PlayerState.localPlayersCount; ++i) {
			Player player = client.viewportPlayers[PlayerState.playerIndexes[i]];
			int x = player.fineX * 1060488561;
			Environment.scene.addEntity(player.plane, x, player.fineY, Heightmap.getTileHeight(x, player.fineY, player.plane), 60, player, player.currentYaw, -1L, false);
		}
	}
}
