public class UnderlayStore {

	static OverlayDefinition getUnderlay(int id) {
		return null;
	}

	static void loadArea(int tileX, int tileY, int plane, boolean flag) {
	}
}
