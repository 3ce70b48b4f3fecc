/**
 * Stand-in for the 3D renderer's model (see README): a marker has no pitch to turn.
 */
public class Model extends AnimatedModel {

	void rotatePitch(int pitch) {
	}
}
