public class GraphicsObjects {

	/**
	 * Advances each still graphic from its start cycle and adds it to the scene for this frame.
	 * One that is finished or on another plane is dropped.
	 */
	static void update() {
		for (SpotAnimation spot = (SpotAnimation) client.graphicsObjects.first(); spot != null; spot = (SpotAnimation) client.graphicsObjects.next()) {
			if (spot.plane != SceneState.plane || spot.finished) {
				spot.unlink();
			} else if (client.currentCycle >= spot.startCycle) {
				spot.advance(client.elapsedCycles);
				if (!spot.finished) {
					Environment.scene.addEntity(spot.plane, spot.x, spot.y, spot.height, 60, spot, 0, -1L, false);
				}
			}
		}
	}
}
