public class Player extends Actor {

	PlayerDetails playerDetails;
	AnimatedModel model;
	byte plane;
	boolean hidden;
	boolean chatBroadcast;
	boolean chatFiltered;
	String[] opNames = new String[3];
	int interactTarget = -1;
	int previousTarget = -1;
	int movementState;
	int queuedOrientation = -1;
	boolean pendingMove;
	int pendingX;
	int pendingY;
	boolean hasOffset;
	int offsetX;
	int offsetY;
	int minX;
	int minY;
	int maxX;
	int maxY;
	int animStart;
	int animEnd;
	int animLength;
	int lastMove;
	int faceTargetX;
	int faceUntil;
	int faceStatus;
	int faceFlag;
	int sequenceFrame;
	int sequenceFrameCycle;
	int sequenceDelay;
	int sequenceLoopCounter;
	int sequencePathIndex;
	AnimatedModel attachedModel;
	int attachedModelStartCycle;
	int attachedModelEndCycle;
	int attachedModelX;
	int attachedModelY;
	int attachedModelHeight;
	int attachedMinX;
	int attachedMinY;
	int attachedMaxX;
	int attachedMaxY;

	static void handleCommand(String command) {
	}

	void updateAppearance(Buffer buffer) {
	}

	void addHitSplat(int type, int amount, int type2, int amount2, int cycle, int delay) {
	}

	void addHitSplatAt(int id, int cycle, int duration, int value, int startValue, int endValue) {
	}

	void removeHitSplatAt(int id) {
	}

	void resetPath(int tileX, int tileY) {
	}

	void move(int tileX, int tileY, byte movementType) {
	}

	void moveTo(int tileX, int tileY) {
	}

	void moveTo(int tileX, int tileY, byte movementType) {
	}
}
