/**
 * Three int fields, objectId, type and orientation, with no methods.
 */
public class TileObject {

	int objectId;
	int type;
	int orientation;
}
