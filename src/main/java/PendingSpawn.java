/**
 * An object spawn or removal waiting for its delay (FontType.addPendingSpawn), holding the tile's
 * previous object to put back at its end cycle (-1: never).
 */
public class PendingSpawn extends LinkedNode {

	int plane;
	int x;
	int y;
	int group;
	int objectId;
	int type;
	int orientation;
	int startCycle;
	int endCycle;
	boolean applied;
	SceneDecoration previous;
}
