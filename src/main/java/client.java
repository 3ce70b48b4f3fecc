/**
 * The program's main class; its statics are the client's shared state.
 */
public class client {

	static ServerConnection currentPacketSize = new ServerConnection();
	static int worldId;
	static boolean flag1;
	static int flags;
	static int idA;

	static int currentCycle;
	static int elapsedCycles;
	static int renderCycle;
	static int tickCounter;
	static int cycleCntr;
	static int cycleStamp;
	static int lastUpdateCycle;
	static int packetFlags;
	static int sceneFlag;
	static boolean loadingPending;
	static boolean[] regionFlags = new boolean[100];

	static Player[] viewportPlayers = new Player[2048];
	static int localPlayerIndex = -1;
	static int followedPlayerIndex = -1;
	static int highlightedPlayerIndex = -1;
	static Npc[] npcs = new Npc[32768];
	static int[] npcIndexArray = new int[32768];
	static int localNpcCount;
	static boolean renderSelf = true;
	static int chatBlocked;
	static String chatFilter = "";
	static int chatEffects;

	/**
	 * Maps an object type (0 to 22) to its scene group: walls, wall decorations, objects, ground
	 * decorations.
	 */
	static int[] objectTypeGroups = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
	static NodeDeque[][][] groundItemsDeque = new NodeDeque[4][104][104];
	static NodeDeque projectiles = new NodeDeque();
	static NodeDeque graphicsObjects = new NodeDeque();
	static int soundEffectCount;
	static int[] soundEffectIds = new int[50];
	static int[] soundEffectLoops = new int[50];
	static int[] soundEffectDelays = new int[50];
	static SoundStream[] soundEffects = new SoundStream[50];
	static int[] soundEffectLocations = new int[50];

	static int viewportX;
	static int viewportY;
	static int viewportWidth = 512;
	static int viewportHeight = 334;
	static int viewportOffsetX;
	static int viewportOffsetY;
	static int viewportRenderDistance = 25;
	static CacheIndex viewportWidget;
	static int zoom = 512;
	static int zoomX = 256;
	static int zoomY = 256;
	static int viewWidth = 256;
	static int viewHeight = 320;
	static int minScaleX = 1;
	static int maxScaleX = 32767;
	static int minScaleY = 1;
	static int maxScaleY = 32767;
	static int screenX;
	static int screenY;
	static boolean cinematicCamera;
	static int cameraPitchTarget = 128;
	static int cameraPitchFloor;
	static int cameraYawTarget;
	static int cameraFollowMode;
	static int focusUpdateState;
	static boolean[] cameraShaking = new boolean[5];
	static int[] cameraShakeJitter = new int[5];
	static int[] cameraShakeAmplitude = new int[5];
	static int[] cameraShakeSpeed = new int[5];
	static int[] cameraShakeCycle = new int[5];
	static int destinationX;
	static int destinationY;
	static int hintArrowType;
	static int hintArrowX;
	static int hintArrowY;
	static int hintArrowOffsetX;
	static int hintArrowOffsetY;
	static int hintArrowHeight;

	static int overheadTextCount;
	static int[] overheadTextX = new int[50];
	static int[] overheadTextY = new int[50];
	static int[] overheadTextHalfWidth = new int[50];
	static int[] overheadTextHeight = new int[50];
	static int[] overheadTextColor = new int[50];
	static int[] overheadTextEffect = new int[50];
	static int[] overheadTextCycle = new int[50];
	static String[] overheadText = new String[50];
	static int[] overheadColors = new int[]{16776960, 16711680, 65280, 65535, 16711935, 16777215};

	static int selectedId;
	static int menuMode;
	static int menuTarget;
	static boolean optionA;
	static boolean optionB;
	static boolean optionC;
	static boolean optionD;
	static boolean optionE;
	static int optionMask;
	static boolean textEnabled;
	static int offsetX;
	static int offsetY;

	/**
	 * The bytes Buffer.writeString takes for text: one per char and the closing zero.
	 */
	static int getEncodedLength(String text) {
		return text.length() + 1;
	}
}
