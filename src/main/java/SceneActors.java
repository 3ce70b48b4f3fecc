public class SceneActors {

	static void addPlayers() {
	}
}
