/**
 * A map element whose type and label are fixed at construction; it keeps a world position beside
 * its MapElement position.
 */
public class OverlayEntity extends MapElement {

	static String worldHost;

	final Coordinate worldPosition;
	final int type;
	final MapLabel label;

	OverlayEntity(Coordinate position, Coordinate worldPosition, int type, MapLabel label) {
		this.position = position;
		this.worldPosition = worldPosition;
		this.type = type;
		this.label = label;
	}

	@Override
	int getType() {
		return this.type;
	}

	@Override
	MapLabel getLabel() {
		return this.label;
	}
}
