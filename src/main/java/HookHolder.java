import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The scene: per plane and tile its wall, floor, decoration and game object, and the entities
 * added for one frame.
 */
public class HookHolder {

	/**
	 * The objects by group (0 walls, 1 floors, 2 decorations, 3 game objects), plane and tile.
	 */
	final SceneDecoration[][][][] objects = new SceneDecoration[4][4][104][104];
	final SceneFloor[][][] itemPiles = new SceneFloor[4][104][104];
	final List<SceneDecoration> temporary = new ArrayList<>();

	/**
	 * Puts the object into the tile's place for its group, replacing the one there; objectId -1
	 * leaves the place empty. The tag holds the object id from bit 17 (HttpResponse.extractObjectId)
	 * and the tile below it.
	 */
	void addObject(int plane, int x, int y, int group, int objectId, int type, int orientation) {
		SceneDecoration object = null;
		if (objectId != -1) {
			object = group == 0 ? new SceneWall() : (group == 1 ? new SceneFloor() : (group == 2 ? new SceneDecoration() : new GameObject()));
			ObjectType objectType = ObjectDefinition.getObjectType(objectId);
			// rotated objects swap their width and length
			object.x = (x << 7) + (((orientation & 1) == 0 ? objectType.sizeX : objectType.sizeY) << 6);
			object.y = (y << 7) + (((orientation & 1) == 0 ? objectType.sizeY : objectType.sizeX) << 6);
			object.plane = plane;
			object.height = Heightmap.getTileHeight(object.x, object.y, plane);
			object.tag = (long) objectId << 17 | y << 7 | x;
			object.renderable = new SkipReader(objectId, type, orientation, plane, x, y, -1, false, null);
		}

		this.objects[group][plane][x][y] = object;
	}

	void addEntity(int plane, int x, int y, int height, int size, Renderable renderable, int yaw, long tag, boolean flag) {
		SceneDecoration entity = new SceneDecoration();
		entity.plane = plane;
		entity.x = x;
		entity.y = y;
		entity.height = height;
		entity.renderable = renderable;
		entity.yaw = yaw;
		entity.tag = tag;
		this.temporary.add(entity);
	}

	void clearTemporary() {
		this.temporary.clear();
	}

	/**
	 * Hands every renderable on the planes up to the given one to the renderer, camera-relative:
	 * lower planes first, and on a plane the farthest from the camera first, so that nearer ones
	 * are drawn over them.
	 */
	void draw(int cameraX, int cameraY, int cameraZ, int pitch, int yaw, int plane) {
		List<SceneDecoration> drawn = new ArrayList<>();
		for (int level = 0; level <= plane; ++level) {
			for (int x = 0; x < 104; ++x) {
				for (int y = 0; y < 104; ++y) {
					for (int group = 0; group < 4; ++group) {
						if (this.objects[group][level][x][y] != null) {
							drawn.add(this.objects[group][level][x][y]);
						}
					}

					if (this.itemPiles[level][x][y] != null) {
						drawn.add(this.itemPiles[level][x][y]);
					}
				}
			}
		}

		for (SceneDecoration entity : this.temporary) {
			if (entity.plane <= plane) {
				drawn.add(entity);
			}
		}

		drawn.sort(Comparator.comparingInt((SceneDecoration entity) -> entity.plane).thenComparingLong(entity -> -((long) (entity.x - cameraX) * (entity.x - cameraX) + (long) (entity.y - cameraZ) * (entity.y - cameraZ))));
		for (SceneDecoration entity : drawn) {
			for (Renderable renderable : new Renderable[] {entity.renderable, entity.secondaryRenderable}) {
				if (renderable != null) {
					renderable.draw(entity.yaw, ColorTables.sine[pitch], ColorTables.cosine[pitch], ColorTables.sine[yaw], ColorTables.cosine[yaw], entity.x - cameraX, entity.height - cameraY, entity.y - cameraZ, entity.tag);
				}
			}
		}
	}

	SceneWall getWall(int plane, int x, int y) {
		return (SceneWall) this.objects[0][plane][x][y];
	}

	SceneFloor getFloor(int plane, int x, int y) {
		return (SceneFloor) this.objects[1][plane][x][y];
	}

	SceneDecoration getDecoration(int plane, int x, int y) {
		return this.objects[2][plane][x][y];
	}

	GameObject getGameObject(int plane, int x, int y) {
		return (GameObject) this.objects[3][plane][x][y];
	}
}
