/**
 * A still graphic shown at a point from a start cycle until its spot's sequence has played once.
 */
public class SpotAnimation extends Renderable {

	int id;
	int plane;
	int x;
	int y;
	int height;
	int startCycle;
	SequenceDefinition sequence;
	int frameIndex;
	int frameCycle;
	boolean finished;

	SpotAnimation(int id, int plane, int x, int y, int height, int delay, int cycle) {
		this.id = id;
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.height = height;
		this.startCycle = cycle + delay;
		int sequenceId = BuildType.getSpotDefinition(id).sequenceId;
		if (sequenceId != -1) {
			this.sequence = SequenceDefinition.getSequence(sequenceId);
		}
	}

	/**
	 * Steps the frames by cycles as Projectile.advance does; past the last frame, or without a
	 * sequence, it is finished.
	 */
	void advance(int cycles) {
		if (this.sequence == null || this.sequence.frameIds.length == 0) {
			this.finished = true;
			return;
		}

		this.frameCycle += cycles;
		while (!this.finished && this.frameCycle > this.sequence.frameLengths[this.frameIndex]) {
			this.frameCycle -= this.sequence.frameLengths[this.frameIndex];
			this.finished = ++this.frameIndex >= this.sequence.frameIds.length;
		}
	}

	@Override
	protected final AnimatedModel getModel() {
		return BuildType.getSpotDefinition(this.id).getFrameModel(this.frameIndex);
	}
}
