/**
 * Stand-in for the 3D renderer's model (see README): it draws nothing yet.
 */
public class AnimatedModel {

	int priority;

	void draw(int orientation, int pitchSine, int pitchCosine, int yawSine, int yawCosine, int offsetX, int offsetY, int offsetZ, long tag) {
	}
}
