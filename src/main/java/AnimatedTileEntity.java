/**
 * A map element whose type changes over time: the frames of its animation (a SequenceDefinition)
 * name the object types it shows in turn, each for its frame length in updates. It shows nothing
 * while the animation has no frames.
 */
public class AnimatedTileEntity extends MapElement {

	final Coordinate worldPosition;
	final int animationId;
	final MapRegion region;
	int frame;
	/**
	 * -1 so that the constructor's update shows the first frame.
	 */
	int cycle = -1;
	int type = -1;
	MapLabel label;

	AnimatedTileEntity(Coordinate position, Coordinate worldPosition, int animationId, MapRegion region) {
		this.position = position;
		this.worldPosition = worldPosition;
		this.animationId = animationId;
		this.region = region;
		update();
	}

	@Override
	int getType() {
		return this.type;
	}

	@Override
	MapLabel getLabel() {
		return this.label;
	}

	@Override
	boolean isVisible() {
		return this.type != -1;
	}

	/**
	 * Moves one update on; a new type gets its own label.
	 */
	void update() {
		SequenceDefinition animation = SequenceDefinition.getSequence(this.animationId);
		if (animation.frameIds.length > 0) {
			if (++this.cycle >= animation.frameLengths[this.frame]) {
				this.cycle = 0;
				this.frame = (this.frame + 1) % animation.frameIds.length;
			}

			if (animation.frameIds[this.frame] != this.type) {
				this.type = animation.frameIds[this.frame];
				this.label = this.region.createEntityLabel(this.type);
			}
		}
	}
}
