public class SequenceDefinition extends LinkedNode {

	int[] frameIds = new int[0];
	int[] frameLengths = new int[0];
	int loopOffset = -1;
	int restartMode;
	int precedence;

	static SequenceDefinition getSequence(int id) {
		return new SequenceDefinition();
	}
}
