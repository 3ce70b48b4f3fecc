public class SceneObjects {

	static void refresh() {
	}
}
