public class PlayerUpdater {

	static void updatePlayer(Player player, boolean flag) {
	}
}
