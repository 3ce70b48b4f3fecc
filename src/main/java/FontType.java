/**
 * The fonts that map labels name; also holds the object spawns and removals waiting for their
 * delay.
 */
public class FontType {

	static final FontType DEFAULT_FONT = new FontType("default", 0);
	/**
	 * Labels in this font show only while a tile is at least 4 pixels wide.
	 */
	static final FontType SMALL_FONT = new FontType("small", 4);

	final String name;
	final float minScale;

	FontType(String name, float minScale) {
		this.name = name;
		this.minScale = minScale;
	}

	static FontType byName(String name) {
		return DEFAULT_FONT.name.equals(name) ? DEFAULT_FONT : SMALL_FONT.name.equals(name) ? SMALL_FONT : null;
	}

	/**
	 * scale is the map's pixels per tile.
	 */
	boolean appliesAtScale(float scale) {
		return scale >= this.minScale;
	}

	static NodeDeque pendingSpawns = new NodeDeque();

	/**
	 * Queues the spawn of an object into the tile's place for its group (objectId -1 removes the
	 * one there), taking effect delay cycles from now. With an endDelay other than -1 the tile's
	 * previous object comes back endDelay cycles from now. A spawn queued for the same place is
	 * replaced and keeps the previous object it found.
	 */
	static void addPendingSpawn(int plane, int x, int y, int group, int objectId, int type, int orientation, int delay, int endDelay) {
		PendingSpawn spawn = (PendingSpawn) pendingSpawns.first();
		while (spawn != null && (spawn.plane != plane || spawn.x != x || spawn.y != y || spawn.group != group)) {
			spawn = (PendingSpawn) pendingSpawns.next();
		}

		if (spawn == null) {
			spawn = new PendingSpawn();
			spawn.plane = plane;
			spawn.x = x;
			spawn.y = y;
			spawn.group = group;
			spawn.previous = Environment.scene.objects[group][plane][x][y];
			pendingSpawns.addLast(spawn);
		}

		spawn.objectId = objectId;
		spawn.type = type;
		spawn.orientation = orientation;
		spawn.startCycle = client.currentCycle + delay;
		spawn.endCycle = endDelay == -1 ? -1 : client.currentCycle + endDelay;
		spawn.applied = false;
	}

	/**
	 * Applies the spawns whose start cycle has come and puts the previous objects back at their
	 * end cycle; the client calls it every cycle.
	 */
	static void updatePendingSpawns() {
		for (PendingSpawn spawn = (PendingSpawn) pendingSpawns.first(); spawn != null; spawn = (PendingSpawn) pendingSpawns.next()) {
			if (!spawn.applied && client.currentCycle >= spawn.startCycle) {
				Environment.scene.addObject(spawn.plane, spawn.x, spawn.y, spawn.group, spawn.objectId, spawn.type, spawn.orientation);
				spawn.applied = true;
				if (spawn.endCycle == -1) {
					spawn.unlink();
				}
			} else if (spawn.applied && client.currentCycle >= spawn.endCycle) {
				Environment.scene.objects[spawn.group][spawn.plane][spawn.x][spawn.y] = spawn.previous;
				spawn.unlink();
			}
		}
	}
}
