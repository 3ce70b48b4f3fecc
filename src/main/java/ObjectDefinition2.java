/**
 * The world map's view of an object definition.
 */
public class ObjectDefinition2 extends LinkedNode {

	static NodeCache cache1 = new NodeCache();
	static NodeCache cache2 = new NodeCache();
	static NodeCache cache3 = new NodeCache();
	static NodeCache cache4 = new NodeCache();

	int typeId = -1;
	int[] childIds;
	int animationId = -1;
	int mapSpriteId = -1;
	int markerFlag;
}
