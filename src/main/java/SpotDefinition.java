public class SpotDefinition extends LinkedNode {

	int sequenceId = -1;

	Model getFrameModel(int frame) {
		return null;
	}
}
