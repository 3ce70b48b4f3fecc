/**
 * Stand-in for the 3D renderer's model (see README): it draws itself as a small marker at its
 * projected point.
 */
public class AnimatedModel {

	int priority;

	/**
	 * The offsets are the model's position less the camera's; it is turned by the yaw, then the
	 * pitch, as WorldToScreen.projectToScreen turns a point, and a 5x5 marker is drawn there in the
	 * viewport. Nothing is drawn nearer than 50 in depth.
	 */
	void draw(int orientation, int pitchSine, int pitchCosine, int yawSine, int yawCosine, int offsetX, int offsetY, int offsetZ, long tag) {
		int x = offsetZ * yawSine + offsetX * yawCosine >> 16;
		int z = offsetZ * yawCosine - offsetX * yawSine >> 16;
		int y = offsetY * pitchCosine - z * pitchSine >> 16;
		z = offsetY * pitchSine + z * pitchCosine >> 16;
		if (z >= 50) {
			Rasterizer2D.fillRect(client.viewportX + client.viewportWidth / 2 + x * client.zoom / z - 2, client.viewportY + client.viewportHeight / 2 + y * client.zoom / z - 2, 5, 5, 16777215);
		}
	}
}
