public class SpotDefinition extends LinkedNode {

	int sequenceId = -1;

	/**
	 * The renderer's model (a stand-in) has no frames to pose.
	 */
	Model getFrameModel(int frame) {
		return new Model();
	}
}
