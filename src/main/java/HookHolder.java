/**
 * The scene: per plane and tile its wall, floor, decoration and game object, and the entities
 * added for one frame.
 */
public class HookHolder {

	void addEntity(int plane, int x, int y, int height, int size, Renderable renderable, int yaw, long tag, boolean flag) {
	}

	void clearTemporary() {
	}

	void draw(int cameraX, int cameraY, int cameraZ, int pitch, int yaw, int plane) {
	}

	SceneWall getWall(int plane, int x, int y) {
		return null;
	}

	SceneFloor getFloor(int plane, int x, int y) {
		return null;
	}

	SceneDecoration getDecoration(int plane, int x, int y) {
		return null;
	}

	GameObject getGameObject(int plane, int x, int y) {
		return null;
	}
}
