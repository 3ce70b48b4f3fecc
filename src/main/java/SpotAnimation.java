/**
 * A still graphic shown at a point from a start cycle.
 */
public class SpotAnimation extends Renderable {

	int id;
	int plane;
	int x;
	int y;
	int height;
	int startCycle;

	SpotAnimation(int id, int plane, int x, int y, int height, int delay, int cycle) {
		this.id = id;
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.height = height;
		this.startCycle = cycle + delay;
	}
}
