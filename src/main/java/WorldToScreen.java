public class WorldToScreen {

	static final WorldToScreen INSTANCE = new WorldToScreen(3);

	final int value;

	WorldToScreen(int value) {
		this.value = value;
	}

	/**
	 * Writes the screen position of world point (x, z) at height y above the ground to
	 * client.screenX/Y. Both are -1 when the point lies outside 128..13056 or is nearer than 50
	 * in depth.
	 */
	static final void projectToScreen(int x, int z, int y) {
		if (x >= 128 && z >= 128 && x <= 13056 && z <= 13056) {
			y = Heightmap.getTileHeight(x, z, Scene.plane) - y;
			x -= Camera.cameraX;
			y -= MapRenderer.cameraY;
			z -= CameraOrigin.cameraZ;
			int sinPitch = ColorTables.sine[CameraAngles.pitch];
			int cosPitch = ColorTables.cosine[CameraAngles.pitch];
			int sinYaw = ColorTables.sine[CameraYaw.yaw];
			int cosYaw = ColorTables.cosine[CameraYaw.yaw];
			// Rotates by yaw, then by pitch; each >> 16 removes the table's fixed-point scale.
			int x2 = z * sinYaw + x * cosYaw >> 16;
			z = z * cosYaw - x * sinYaw >> 16;
			x = x2;
			x2 = y * cosPitch - z * sinPitch >> 16;
			z = y * sinPitch + z * cosPitch >> 16;
			if (z >= 50) {
				client.screenX = x * client.zoom / z + client.viewportWidth / 2;
				client.screenY = client.viewportHeight / 2 + (x2 * client.zoom / z);
			}
			else {
				client.screenX = -1;
				client.screenY = -1;
			}
		}
		else {
			client.screenX = -1;
			client.screenY = -1;
		}
	}

	static int baseY;
}
