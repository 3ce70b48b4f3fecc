public class AnimatedTileEntity extends MapElement {

	final Coordinate worldPosition;
	final int animationId;
	final MapRegion region;

	AnimatedTileEntity(Coordinate position, Coordinate worldPosition, int animationId, MapRegion region) {
		this.position = position;
		this.worldPosition = worldPosition;
		this.animationId = animationId;
		this.region = region;
	}

	@Override
	int getType() {
		return -1;
	}

	@Override
	MapLabel getLabel() {
		return null;
	}

	void update() {
	}
}
