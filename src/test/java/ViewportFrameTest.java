/*
 * Renders viewport frames with the local player at the centre of tile 50, 50 on flat ground, and
 * checks camera placement, projection, zoom set by script, overhead text, the hint arrow, the
 * plane drawn under roofs, the cutscene camera, camera shake and destination clearing. The scene's
 * draw is overridden to record the plane and camera x it receives, and frame runs focusCamera then
 * drawViewport. Setup and teardown reset the static client state each test relies on.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ViewportFrameTest {

	/**
	 * CENTRE = 50 * 128 + 64 = 6464, the middle of tile 50 at 128 units per tile.
	 */
	static final int CENTRE = 50 * 128 + 64, INT = ArchiveText.PUSH_INT, RETURN = ArchiveText.RETURN;
	int[] pixels = new int[512 * 334];
	int drawnPlane;
	int drawnCameraX;

	@BeforeEach
	void localPlayerOnTile50x50() {
		Rasterizer2D.setBuffer(pixels, 512, 334);
		// Records the plane and camera x of each draw, then draws as usual.
		Environment.scene = new HookHolder() {
			@Override
			void draw(int cameraX, int cameraY, int cameraZ, int pitch, int yaw, int plane) {
				drawnPlane = plane;
				drawnCameraX = cameraX;
				super.draw(cameraX, cameraY, cameraZ, pitch, yaw, plane);
			}
		};
		// A texture loader that has no textures.
		ColorTables.textureLoader = new TextureProvider() {
			public int[] getTexturePixels(int id) { return null; }
			public int getAverageColor(int id) { return 0; }
			public boolean isTransparent(int id) { return false; }
			public boolean isLowDetail(int id) { return false; }
			public void animate(int cycles) { }
		};
		// glyph 'a': 4 wide, 2 high; ascent 8
		Fonts.plainFont = new Font(ByteScript.toBytes("10 8  97 4 3 2 0  1 1 1 1 1 1  0"));
		// All heights 0, so every ground point is at height 0.
		TileHeights.heights = new int[4][105][105];
		TileFlags.settings = new byte[4][104][104];
		client.projectiles.clear();
		client.graphicsObjects.clear();
		client.cameraPitchTarget = 128;
		client.cameraYawTarget = 0;
		client.currentCycle = 0;
		client.localPlayerIndex = 1;
		SceneState.plane = 0;
		PlayerState.localPlayersCount = 0;
		LocalPlayerRef.myPlayer = player(1, CENTRE, null, 0);
	}

	@AfterEach
	void noPlayers() {
		// Only the slots player() filled are cleared, so the next test starts with no players.
		for (int i = 0; i < PlayerState.localPlayersCount; ++i) {
			client.viewportPlayers[PlayerState.playerIndexes[i]] = null;
		}

		PlayerState.localPlayersCount = 0;
		LocalPlayerRef.myPlayer = null;
		Environment.scene = new HookHolder();
		client.hintArrowType = 0;
		client.cinematicCamera = false;
		client.cameraShaking[0] = false;
		Preferences.instance.roofsHidden = false;
	}

	static Player player(int index, int x, String chat, int color) {
		Player player = client.viewportPlayers[index] = new Player();
		player.fineX = -853779567 * x;
		player.fineY = CENTRE;
		player.model = new AnimatedModel();
		player.spokenText = chat;
		player.chatTimer = 150;
		player.chatEffectColor = color;
		// Adds the index to the player list drawn in the viewport.
		PlayerState.playerIndexes[PlayerState.localPlayersCount++] = index;
		return player;
	}

	void frame(int yaw) {
		client.cameraYawTarget = yaw;
		client.focusCamera();
		Projectile.drawViewport(0, 0, 512, 334);
	}

	@Test
	void cameraOrbitsTheFocusAtTheDistanceOfItsPitch() {
		frame(0);
		// pitch 128 gives distance 984: 376 up and 909 south of the focus, 50 above the ground
		assertArrayEquals(new int[] {CENTRE, -50 - 376, CENTRE - 909, 128, 0}, new int[] {CameraPosition.cameraX, MapRenderer.cameraY, CameraCoordinates.cameraZ, CameraAngles.pitch, CameraYaw.yaw});
		// sqrt(376² + 909²) = sqrt(967657) ≈ 983.7, rounding to 984.
		assertEquals(984, Math.round(Math.hypot(376, 909)));
		// the player is in the scene, drawn as the renderer stand-in's marker on its ground point
		WorldToScreen.projectToScreen(CENTRE, CENTRE, 0);
		assertEquals(16777215, pixels[client.screenX + 512 * client.screenY]);
		// yaw 512 turns it a quarter: east of the focus, looking west
		frame(512);
		assertArrayEquals(new int[] {CENTRE + 909, CENTRE}, new int[] {CameraPosition.cameraX, CameraCoordinates.cameraZ});
	}

	@Test
	void projectionFollowsTheCameraAndMissesBehindItOrOffTheMap() {
		frame(512);
		WorldToScreen.projectToScreen(CENTRE, CENTRE, 50);
		// A point at the focus lands at the centre of the 512 by 334 viewport.
		assertArrayEquals(new int[] {256, 167}, new int[] {client.screenX, client.screenY});
		// looking west, north is to the right
		WorldToScreen.projectToScreen(CENTRE, CENTRE + 128, 50);
		assertTrue(client.screenX > 256);
		// The camera is 909 east of the focus, so CENTRE + 1037 is 128 behind it and gets no
		// screen point.
		WorldToScreen.projectToScreen(CENTRE + 1037, CENTRE, 50);
		assertArrayEquals(new int[] {-1, -1}, new int[] {client.screenX, client.screenY});
		// x 100 lies in tile 0, which the test counts as off the map.
		WorldToScreen.projectToScreen(100, CENTRE, 0);
		assertArrayEquals(new int[] {-1, -1}, new int[] {client.screenX, client.screenY});
	}

	@Test
	void scriptViewSettingsScaleTheProjection() {
		ScriptInterpreterTest.run(INT, 1, INT, 32767, INT, 1, INT, 32767, 6202, 0,
				INT, 256, INT, 320, 6201, 0, INT, 600, INT, 600, 6200, 0, RETURN, 0);
		// x: 600 * 512 / 256 = 1200, y: 600 * 334 / 320 = 626; the smaller is used
		assertEquals(626, client.zoom);
		frame(512);
		WorldToScreen.projectToScreen(CENTRE, CENTRE + 128, 50);
		int offset = client.screenX - 256;
		// y kept at most 313: half the zoom, half the distance from the centre
		ScriptInterpreterTest.run(INT, 1, INT, 32767, INT, 1, INT, 313, 6202, 0, RETURN, 0);
		frame(512);
		WorldToScreen.projectToScreen(CENTRE, CENTRE + 128, 50);
		assertEquals(offset / 2, client.screenX - 256);
	}

	@Test
	void overlappingOverheadTextsArePushedUpInTheirColour() {
		LocalPlayerRef.myPlayer.spokenText = "aaaa";
		LocalPlayerRef.myPlayer.chatEffectColor = 1;
		player(2, CENTRE, "aa", 0);
		// Player 3 stands four tiles east of players 1 and 2, who share the centre.
		player(3, CENTRE + 4 * 128, "aa", 0);
		frame(0);
		// the local player's text comes last and goes up by the ascent of the one under it
		assertEquals(3, client.overheadTextCount);
		assertEquals("aaaa", client.overheadText[2]);
		assertEquals(client.overheadTextY[0], client.overheadTextY[1]);
		assertEquals(client.overheadTextY[0] - 8, client.overheadTextY[2]);
		// Both the red 0xFF0000 and the yellow 0xFFFF00 appear in the frame.
		assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == 16711680));
		assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == 16776960));
	}

	@Test
	void hintArrowIsDrawnAtItsProjectedPointAndBlinks() {
		Canvas2 arrow = new Canvas2(1, 1);
		arrow.pixels[0] = 0x123456;
		arrow.offsetX = 12;
		arrow.offsetY = 28;
		Sprites.hintArrowSprites = new Canvas2[] {arrow};
		client.hintArrowType = 2;
		client.hintArrowX = 52;
		client.hintArrowY = 51;
		// Offsets of 64 put the arrow at the middle of tile 52, 51.
		client.hintArrowOffsetX = client.hintArrowOffsetY = 64;
		client.hintArrowHeight = 20;
		frame(0);
		WorldToScreen.projectToScreen(52 * 128 + 64, 51 * 128 + 64, 40);
		assertEquals(0x123456, pixels[client.screenX + 512 * client.screenY]);
		// At cycle 10 the arrow is in its off phase and not drawn.
		client.currentCycle = 10;
		frame(0);
		assertFalse(Arrays.stream(pixels).anyMatch(pixel -> pixel == 0x123456));
	}

	@Test
	void roofBetweenCameraAndPlayerLowersTheDrawnPlane() {
		frame(0);
		// With no roof flags the scene is drawn up to plane 3.
		assertEquals(3, drawnPlane);
		// the camera stands on tile (50, 43); a roof beside the line leaves every plane
		TileFlags.settings[0][53][46] = 4;
		frame(0);
		assertEquals(3, drawnPlane);
		TileFlags.settings[0][50][46] = 4;
		frame(0);
		assertEquals(0, drawnPlane);
		// from pitch 310 only the player's own tile counts
		client.cameraPitchTarget = 310;
		frame(0);
		assertEquals(3, drawnPlane);
		// With roofs hidden, plane 0 is drawn even from pitch 310.
		Preferences.instance.roofsHidden = true;
		frame(0);
		assertEquals(0, drawnPlane);
	}

	@Test
	void cutsceneCameraStaysAndDrawsUpToTheRoofOverIt() {
		client.cinematicCamera = true;
		CameraPosition.cameraX = 20 * 128;
		CameraCoordinates.cameraZ = 30 * 128;
		frame(0);
		assertEquals(3, drawnPlane);
		// In cinematic mode the preset camera x is kept rather than orbiting the player.
		assertEquals(20 * 128, drawnCameraX);
		TileFlags.settings[0][20][30] = 4;
		frame(0);
		assertEquals(0, drawnPlane);
	}

	@Test
	void shakeMovesTheCameraForOneFrameOnly() {
		// x shakes by 100 * sin(157 / 100 * 1) plus a jitter below 1
		client.cameraShaking[0] = true;
		client.cameraShakeJitter[0] = 0;
		client.cameraShakeAmplitude[0] = 100;
		client.cameraShakeSpeed[0] = 1;
		client.cameraShakeCycle[0] = 157;
		frame(0);
		// 100 * sin(1.57) ≈ 99.9998; with a jitter below 1 the drawn x ends 99 or 100 east.
		assertTrue(drawnCameraX == CENTRE + 99 || drawnCameraX == CENTRE + 100);
		// The stored camera x is unchanged, so the shake lasts only the drawn frame.
		assertEquals(CENTRE, CameraPosition.cameraX);
	}

	@Test
	void destinationIsClearedOnceThePlayerStandsOnIt() {
		client.destinationX = 51;
		client.destinationY = 50;
		frame(0);
		// The player is on 50, 50, so destination 51, 50 is kept; 50, 50 is cleared to 0.
		assertEquals(51, client.destinationX);
		client.destinationX = 50;
		frame(0);
		assertEquals(0, client.destinationX);
	}
}
