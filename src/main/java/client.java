import com.allabex.oldscape.pub.OAuthTokens;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's main class; its statics are the client's shared state.
 */
public class client implements OAuthTokens {

	static ServerConnection connection = new ServerConnection();
	static int worldId;
	static boolean flag1;
	static int flags;
	static int currentWorldId;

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

	static MouseWheelHandler mouseWheel = new MouseWheelHandler();
	static MouseInput mouse = new MouseInput();
	static java.awt.Canvas component;
	static WindowCanvas canvas;

	String accessToken;
	String refreshToken;

	@Override
	public synchronized void setOAuthTokens(String accessToken, String refreshToken) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
	}

	/**
	 * Settings are system properties: cache (the cache folder), update.host and update.port (the
	 * update server), worldlist (the world list's address) and world (the world's id; 0 takes the
	 * list's first world on the fixed port).
	 */
	public static void main(String[] args) {
		CacheDirectory.directory = new File(System.getProperty("cache", System.getProperty("user.home") + "/.game-cache"));
		CacheHandle[] archives;
		try {
			archives = CacheDirectory.openArchives(System.getProperty("update.host", "localhost"), Integer.getInteger("update.port", 43596));
		} catch (IOException | InterruptedException e) {
			System.err.println("Could not load the cache: " + e);
			System.exit(1);
			return;
		}

		loadTextures(archives);
		Fonts.plainFont = new Font(archives[7].getFile(1, 0));
		Sprites.hintArrowSprites = HttpResponse.loadSprites(archives[5], 4, 0);
		MusicPlayer.start();
		worldId = Integer.getInteger("world", 0);
		Frame frame = new Frame("Game client");
		component = new java.awt.Canvas();
		component.setPreferredSize(new Dimension(765, 503));
		component.setIgnoreRepaint(true);
		mouseWheel.addListener(component);
		component.addMouseListener(mouse);
		component.addMouseMotionListener(mouse);
		frame.add(component);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				frame.dispose();
			}
		});
		frame.pack();
		frame.setVisible(true);
		Settings.windowMode = frame.isResizable() ? 2 : 1;
		try {
			connect(chooseWorld(readWorlds(System.getProperty("worldlist", "http://localhost:43595/worlds"))));
		} catch (IOException | RuntimeException e) {
			System.err.println("Could not connect: " + e);
			System.exit(1);
		}

		FrameLimiter limiter = new FrameLimiter();
		while (frame.isDisplayable()) {
			elapsedCycles = limiter.sleepFrames(20, 1);
			currentCycle += elapsedCycles;
			mouse.poll();
			if (component.getWidth() > 0 && component.getHeight() > 0 && (component.getWidth() != ScreenSettings.canvasWidth || component.getHeight() != WindowSettings.canvasHeight)) {
				resize(component.getWidth(), component.getHeight());
			}

			try {
				handlePackets();
				connection.flush();
			} catch (IOException e) {
				System.err.println("Connection lost: " + e);
				connection.close();
			}

			FontType.updatePendingSpawns();
			for (int cycle = 0; cycle < elapsedCycles; ++cycle) {
				PlayerUpdater.updateActors();
			}

			if (canvas != null) {
				Rasterizer2D.clearPixels();
				// The viewport is drawn once the local player exists.
				if (LocalPlayerRef.myPlayer != null) {
					focusCamera();
					Projectile.drawViewport(viewportX, viewportY, viewportWidth, viewportHeight);
				}

				canvas.drawRect(0, 0, canvas.width, canvas.height);
			}
		}

		connection.close();
		System.exit(0);
	}

	/**
	 * Aims the camera at the local player: the frame's focus is its position, 50 above the ground
	 * there; pitch and yaw stay at their targets.
	 */
	static void focusCamera() {
		CameraFocus.focusX = LocalPlayerRef.myPlayer.fineX * 1060488561;
		FocusPoint.focusZ = LocalPlayerRef.myPlayer.fineY;
		SkipReader.focusY = Heightmap.getTileHeight(CameraFocus.focusX, FocusPoint.focusZ, SceneState.plane) - 50;
	}

	/**
	 * Loads the kept settings, then builds the palette and the texture provider (the renderer that
	 * brightness changes reach) at the kept brightness.
	 */
	static void loadTextures(CacheHandle[] archives) {
		WidgetSettings.load();
		ColorTables.setBrightness(WidgetSettings.settings.brightness);
		ColorTables.activeRenderer = ColorTables.textureLoader = new SpriteTextureProvider(archives[6], archives[5], 20, WidgetSettings.settings.brightness, 128);
	}

	/**
	 * Reads the world list: one world per entry, each ended by ';' and holding its id, its flags and
	 * its host, separated by spaces.
	 */
	static List<WidgetFlags> readWorlds(String address) throws IOException {
		HttpResponse response = new HttpResponse((HttpURLConnection) new URL(address).openConnection());
		if (response.getResponseCode() != 200) {
			throw new IOException("world list " + address + ": status " + response.getResponseCode() + ": " + response.getBody());
		}

		List<WidgetFlags> worlds = new ArrayList<>();
		for (String entry : response.getBody().split(";")) {
			if (!entry.isBlank()) {
				String[] fields = entry.trim().split("\\s+");
				WidgetFlags world = new WidgetFlags();
				world.id = Integer.parseInt(fields[0]);
				world.flags = Integer.parseInt(fields[1]);
				world.host = fields[2];
				worlds.add(world);
			}
		}

		return worlds;
	}

	static WidgetFlags chooseWorld(List<WidgetFlags> worlds) {
		for (WidgetFlags world : worlds) {
			if (worldId == 0 || world.id == worldId) {
				return world;
			}
		}

		throw new IllegalStateException("world " + worldId + " is not in the world list");
	}

	/**
	 * Takes the world's settings, starts a fresh session's state and opens the connection to its host
	 * on its port.
	 */
	static void connect(WidgetFlags world) throws IOException {
		MidiSynthesizer.applyWorld(world);
		Rectangle.resetClientState();
		connection.open(OverlayEntity.worldHost, ActivePort.port);
	}

	/**
	 * Gives the canvas the window component's new size and tells the server.
	 */
	static void resize(int width, int height) {
		canvas = new WindowCanvas(component, width, height);
		canvas.bind();
		ScreenSettings.canvasWidth = width;
		WindowSettings.canvasHeight = height;
		SequenceSet.sendResizePacket();
		updateZoom();
	}

	/**
	 * The projection's zoom fits the view of viewWidth by viewHeight, seen at zoomX by zoomY, to the
	 * viewport: each axis's scale is its zoom times the viewport's size over the view's size, kept
	 * within that axis's minimum and maximum scale, and the smaller one is used, so the whole view
	 * stays in sight. Computed again when scripts set these (6200 to 6202) and when the window's
	 * size changes.
	 */
	static void updateZoom() {
		int scaleX = Math.min(Math.max(zoomX * viewportWidth / viewWidth, minScaleX), maxScaleX);
		int scaleY = Math.min(Math.max(zoomY * viewportHeight / viewHeight, minScaleY), maxScaleY);
		zoom = Math.min(scaleX, scaleY);
	}

	/**
	 * Hands each packet that has arrived to its handler.
	 */
	static void handlePackets() throws IOException {
		while (connection.readPacket()) {
			ServerPacket type = connection.pending;
			connection.pending = null;
			SecureBuffer buffer = connection.packetBuffer;
			if (type == ServerPacket.PLAYER_INFO) {
				Environment.updatePlayers(buffer, connection.packetLength);
			} else if (type == ServerPacket.RUN_SCRIPT) {
				ArchiveText.readRunScript(buffer);
			} else if (type == ServerPacket.PLAY_SONG) {
				MusicPlayer.handlePlaySong(buffer);
			} else if (type == ServerPacket.MARKER_SET_UPDATE) {
				MarkerSet.handleUpdate(buffer);
			} else if (type == ServerPacket.LABEL_SET_UPDATE) {
				LabelSet.handleUpdate(buffer);
			} else if (type == ServerPacket.FRIEND_LIST_UPDATE) {
				Social.socialList.readFriends(buffer);
			} else if (type == ServerPacket.CHANNEL_UPDATE) {
				ChannelList.handleUpdate(buffer);
			} else {
				HttpResponse.handleSceneUpdate(type);
			}
		}
	}
}
