/**
 * Stand-in for the 3D renderer's model (see README).
 */
public class Model extends AnimatedModel {

	void rotatePitch(int pitch) {
	}
}
