import java.util.HashMap;

/**
 * A player in the scene. Its action animation (sequence, set through AnimationUpdater.setSequence)
 * runs apart from the walking pose. A step read together with an update block waits in
 * pendingMove/pendingX/pendingY until the block has been read.
 */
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
	int sequence = -1;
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
	int hitSplatCount;
	final int[][] hitSplats = new int[4][];
	final HashMap<Integer, int[]> healthBars = new HashMap<>();

	static void handleCommand(String command) {
	}

	@Override
	protected AnimatedModel getModel() {
		return this.model;
	}

	/**
	 * The appearance block: the name (a string), then the idle, walk, turn-around, turn-left,
	 * turn-right and run sequences (shorts, 65535 for none). It gives the player its model. A block
	 * kept in PlayerState.playerBuffers is read again from its start.
	 */
	void updateAppearance(Buffer buffer) {
		buffer.position = 0;
		this.playerDetails = new PlayerDetails(buffer.readString(), PlayerSettings.playerSetting);
		this.idleSequence = buffer.readValue();
		this.walkSequence = buffer.readValue();
		this.defaultSequence = buffer.readValue();
		this.turnLeftSequence = buffer.readValue();
		this.turnRightSequence = buffer.readValue();
		this.runSequence = buffer.readValue();
		this.model = new AnimatedModel();
	}

	/**
	 * Keeps the last four splats, each as type, amount, second type, second amount and the cycle it
	 * shows from.
	 */
	void addHitSplat(int type, int amount, int type2, int amount2, int cycle, int delay) {
		this.hitSplats[this.hitSplatCount++ & 3] = new int[]{type, amount, type2, amount2, cycle + delay};
	}

	/**
	 * Sets health bar id: from cycle for duration cycles, with its value and its fill going from
	 * startValue to endValue.
	 */
	void addHealthBar(int id, int cycle, int duration, int value, int startValue, int endValue) {
		this.healthBars.put(id, new int[]{cycle, duration, value, startValue, endValue});
	}

	void removeHealthBar(int id) {
		this.healthBars.remove(id);
	}

	/**
	 * Places the player on the tile at once, with an empty walk queue.
	 */
	void resetPath(int tileX, int tileY) {
		this.pathLength = 0;
		this.stepDelay = 0;
		this.walkQueueX[0] = tileX;
		this.walkQueueY[0] = tileY;
		this.fineX = -853779567 * (tileX * 128 + this.size * 64);
		this.fineY = tileY * 128 + this.size * 64;
	}

	/**
	 * Queues a step to the tile with its movement type; a full queue drops its oldest step.
	 */
	void move(int tileX, int tileY, byte movementType) {
		if (this.pathLength < 9) {
			++this.pathLength;
		}

		for (int i = this.pathLength; i > 0; --i) {
			this.walkQueueX[i] = this.walkQueueX[i - 1];
			this.walkQueueY[i] = this.walkQueueY[i - 1];
			this.stepModes[i] = this.stepModes[i - 1];
		}

		this.walkQueueX[0] = tileX;
		this.walkQueueY[0] = tileY;
		this.stepModes[0] = movementType;
	}
}
