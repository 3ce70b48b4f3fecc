/**
 * Base for scene nodes drawn through a model from getModel: draw copies the model's priority onto
 * the node and then draws it, and does nothing when no model is returned.
 */
public abstract class AbstractAnimatedNode extends LongLinkedNode {

	static int spriteCount;
	public int priority = 1000;

	protected AnimatedModel getModel() {
		return null;
	}

	void draw(int orientation, int pitchSine, int pitchCosine, int yawSine, int yawCosine, int offsetX, int offsetY, int offsetZ, long tag) {
		AnimatedModel model = this.getModel();
		if(model != null) {
			this.priority = model.priority;
			model.draw(orientation, pitchSine, pitchCosine, yawSine, yawCosine, offsetX, offsetY, offsetZ, tag);
		}

	}
}
