/**
 * A player or npc in the scene. fineX is stored encoded (multiply by 1060488561 to read it, by
 * -853779567 to write it); fineY is plain. Walk queues hold scene tiles, newest at index 0:
 * entries below pathLength are still to walk, the highest first, and entry pathLength is the tile
 * last reached. stepModes hold each step's movement type (2 runs). turnSpeed is the yaw turned
 * per cycle toward faceDirection; movementSequence is the pose that walking sets each cycle.
 */
public abstract class Actor extends Renderable {

	int fineX;
	int fineY;
	int currentYaw;
	int faceDirection;
	int size = 1;
	int[] walkQueueX = new int[10];
	int[] walkQueueY = new int[10];
	byte[] stepModes = new byte[10];
	int pathLength;
	int stepDelay;
	int stepsRemaining;
	int turnSpeed = 32;
	int targetId = -1;
	int targetPending;
	int facingEntityId = -1;
	int movementSequence = -1;
	int idleSequence = -1;
	int defaultSequence = -1;
	int walkSequence = -1;
	int turnLeftSequence = -1;
	int turnRightSequence = -1;
	int runSequence = -1;
	String spokenText;
	int chatTimer;
	int chatEffectColor;
	int chatEffectType;
}
