/*
 * Sends zone packets through HttpResponse.handleSceneUpdate into a fresh HookHolder scene. It
 * checks objects, ground item piles, still graphics, sound effects, projectiles and the scene's
 * draw order. emptyScene resets the client's lists and cycle, and puts id 1 into the object and
 * spot caches so lookups of id 1 find them. send installs a payload as the connection's packet
 * buffer before handling it. cycle sets the current cycle and runs the pending spawns, which is
 * when objects are added to or removed from the scene.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SceneTest {

	HookHolder scene;

	@BeforeEach
	void emptyScene() {
		scene = Environment.scene = new HookHolder();
		// The deque holds 4 planes of 104 by 104 tiles.
		client.groundItemsDeque = new NodeDeque[4][104][104];
		client.projectiles.clear();
		client.graphicsObjects.clear();
		client.currentCycle = 0;
		client.soundEffectCount = 0;
		client.localPlayerIndex = 1;
		LocalPlayerRef.myPlayer = new Player();
		DefinitionStore.localCoordinateX = 0;
		// the definitions the loaders answer with
		DefinitionStore.cache.put(new ObjectType(), 1);
		ObjectDefinition2.spotCache.put(new SpotDefinition(), 1);
	}

	@AfterEach
	void noPlayerAndZoneAtTheBase() {
		LocalPlayerRef.myPlayer = null;
		DefinitionStore.localCoordinateX = 0;
	}

	/**
	 * A zone packet as the stand-in sends it (ByteScript tokens of its payload).
	 */
	static void send(ServerPacket type, String payload) {
		client.connection.packetBuffer = new SecureBuffer(ByteScript.toBytes(payload));
		HttpResponse.handleSceneUpdate(type);
	}

	static void cycle(int cycle) {
		client.currentCycle = cycle;
		FontType.updatePendingSpawns();
	}

	@Test
	void objectsSpawnAnimateHideForAPlayerAndGo() {
		// Position byte 51 is 0x33: high nibble x, low nibble y. That places the object on tile
		// (3, 3).
		send(ServerPacket.SEND_OBJECT, "ByteA:51 40 LEShort:1");
		// The object stays pending until a cycle runs the spawn queue.
		assertNull(scene.getDecoration(0, 3, 3));
		cycle(0);
		SceneDecoration object = scene.getDecoration(0, 3, 3);
		assertEquals(1, HttpResponse.extractObjectId(object.tag));
		// This is the centre of tile 3: 3 * 128 + 64.
		assertEquals(3 * 128 + 64, object.x);

		send(ServerPacket.ANIMATE_OBJECT, "Short:7 ByteC:51 ByteS:40");
		SkipReader animated = (SkipReader) object.renderable;
		assertEquals(7, animated.animationId);
		assertEquals(1, animated.objectId);
		// The animated renderable keeps the one it replaced, which has no animation (-1).
		assertEquals(-1, ((SkipReader) animated.previous).animationId);

		// the local player carries object 1 from cycle 5 to 20; the tile's object is gone meanwhile
		send(ServerPacket.PLAYER_ANIM_AREA, "ShortA:20 LEShortA:5 ByteC:40 ByteA:2 ByteS:-1 ByteA:1 ShortA:1 Short:1 -3 ByteA:51");
		Player player = LocalPlayerRef.myPlayer;
		assertNotNull(player.attachedModel);
		// The model is held from cycle 5 to 20 at the tile centre 448 = 3 * 128 + 64, together
		// with its tile bounds.
		assertEquals(List.of(5, 20, 448, 448, 0, 4, 2, 5), List.of(player.attachedModelStartCycle, player.attachedModelEndCycle, player.attachedModelX, player.attachedModelY, player.attachedMinX, player.attachedMaxX, player.attachedMinY, player.attachedMaxY));
		cycle(5);
		assertSame(object, scene.getDecoration(0, 3, 3));
		// Hidden from the cycle after the start until the end cycle has passed, after which the
		// same object returns.
		cycle(6);
		assertNull(scene.getDecoration(0, 3, 3));
		cycle(21);
		assertSame(object, scene.getDecoration(0, 3, 3));

		send(ServerPacket.REMOVE_OBJECT, "ByteS:40 51");
		// The removal takes effect on the next cycle and leaves the spawn queue empty.
		cycle(22);
		assertNull(scene.getDecoration(0, 3, 3));
		assertNull(FontType.pendingSpawns.first());
	}

	@Test
	void groundItemsPileUpChangeAndGo() {
		send(ServerPacket.SEND_GROUND_ITEM, "LEShort:995 ShortA:10 ByteA:53");
		send(ServerPacket.SEND_GROUND_ITEM, "LEShort:1511 ShortA:1 ByteA:53");
		// The item sent last is on top, and the earlier one becomes the secondary renderable.
		SceneFloor pile = scene.itemPiles[0][3][5];
		assertEquals(1511, ((Item) pile.renderable).id);
		assertEquals(995, ((Item) pile.secondaryRenderable).id);

		// Changes item 995's amount from 10 to 25.
		send(ServerPacket.UPDATE_GROUND_ITEM, "53 ShortA:25 ShortA:995 LEShortA:10");
		assertEquals(25, ((Item) scene.itemPiles[0][3][5].secondaryRenderable).amount);

		send(ServerPacket.REMOVE_GROUND_ITEM, "ByteA:53 LEShort:1511");
		pile = scene.itemPiles[0][3][5];
		assertEquals(995, ((Item) pile.renderable).id);
		assertNull(pile.secondaryRenderable);
		send(ServerPacket.REMOVE_GROUND_ITEM, "ByteA:53 LEShort:995");
		// Removing the last item clears both the tile's deque and its pile.
		assertNull(client.groundItemsDeque[0][3][5]);
		assertNull(scene.itemPiles[0][3][5]);
	}

	@Test
	void offZoneTileIsIgnored() {
		// With the zone base at 100, the packet's tile falls outside the 104-tile area, so nothing
		// is stored.
		DefinitionStore.localCoordinateX = 100;
		send(ServerPacket.SEND_GROUND_ITEM, "LEShort:995 ShortA:10 ByteA:85");
		assertTrue(Arrays.stream(client.groundItemsDeque[0]).flatMap(Arrays::stream).allMatch(Objects::isNull));
	}

	@Test
	void stillGraphicShowsOnTheGroundFromItsCycleUntilItsSequenceEnds() {
		// The graphic sits at the centre of tile (2, 2), halfway between rows at -100 and -300, so
		// the ground is -200. The height sent, 10, puts it at -210.
		TileHeights.heights[0][2][2] = TileHeights.heights[0][3][2] = -100;
		TileHeights.heights[0][2][3] = TileHeights.heights[0][3][3] = -300;
		send(ServerPacket.STILL_GFX, "LEShortA:1 10 LEShortA:5 ByteC:34");
		// The heights are reset so later tests see flat ground.
		TileHeights.heights[0] = new int[105][105];
		SpotAnimation spot = (SpotAnimation) client.graphicsObjects.first();
		assertEquals(List.of(320, 320, -210, 5), List.of(spot.x, spot.y, spot.height, spot.startCycle));
		spot.sequence = new SequenceDefinition();
		spot.sequence.frameIds = new int[2];
		spot.sequence.frameLengths = new int[] {2, 2};

		client.elapsedCycles = 1;
		client.currentCycle = 4;
		GraphicsObjects.update();
		// Nothing is drawn before the start cycle, 5.
		assertTrue(scene.temporary.isEmpty());
		client.currentCycle = 5;
		GraphicsObjects.update();
		assertSame(spot, scene.temporary.get(0).renderable);
		scene.clearTemporary();
		// The sequence's two frames of 2 cycles each run out within two 4-cycle updates. The
		// graphic is then dropped from both the scene and the list.
		client.elapsedCycles = 4;
		GraphicsObjects.update();
		GraphicsObjects.update();
		assertTrue(scene.temporary.isEmpty());
		assertNull(client.graphicsObjects.first());
	}

	@Test
	void soundEffectIsQueuedOnlyWithinItsRadiusOfThePlayer() {
		// The player stands on tile (3, 3), and both sounds come from tile (5, 5).
		LocalPlayerRef.myPlayer.walkQueueX[0] = 3;
		LocalPlayerRef.myPlayer.walkQueueY[0] = 3;
		send(ServerPacket.SOUND_EFFECT, "50 ByteS:85 ByteC:4 LEShort:300");
		send(ServerPacket.SOUND_EFFECT, "2 ByteS:85 ByteC:0 LEShort:301");
		// Only the first sound, whose radius reaches the player, is queued.
		assertEquals(1, client.soundEffectCount);
		// The stored location packs x, y and radius as x << 16 | y << 8 | radius.
		assertEquals(List.of(300, 2, 4, 5 << 16 | 5 << 8 | 3), List.of(client.soundEffectIds[0], client.soundEffectLoops[0], client.soundEffectDelays[0], client.soundEffectLocations[0]));
	}

	@Test
	void projectilePacketAimsAtThePlayerFromTheGround() {
		// The ground around the start tile is flat at -40.
		TileHeights.heights[0][2][2] = TileHeights.heights[0][3][2] = TileHeights.heights[0][2][3] = TileHeights.heights[0][3][3] = -40;
		send(ServerPacket.SEND_PROJECTILE, "4 LEShortA:100 LEShort:10 ByteC:43 ByteAlt:16 ByteA:4 ByteA:34 31 ByteS:64 LEShortA:1 ByteS:-2");
		// The heights are reset so later tests see flat ground.
		TileHeights.heights[0] = new int[105][105];
		Projectile projectile = (Projectile) client.projectiles.first();
		assertEquals(List.of(-2, 16, 64, 10, 100, 320, -212, 124), List.of(projectile.targetIndex, projectile.slope, projectile.speed, projectile.startCycle, projectile.endCycle, projectile.startX, projectile.startHeight, projectile.heightOffset));
		// started 64 units along its way to tile (6, 6)
		assertEquals(320 + 64 / Math.sqrt(2), projectile.x, 1e-9);
	}

	@Test
	void projectileReachesItsTargetAtItsEndCycleOnTheArcOfItsSlope() {
		Projectile projectile = new Projectile(1, 0, 0, 0, 0, 0, 9, 32, 0, 0, 0);
		projectile.updateTrajectory(1000, 0, 0, 0);
		for (int cycle = 0; cycle < 10; ++cycle) {
			if (cycle == 5) {
				// slope 32 is 45 degrees: up as fast as forward, at the top half way
				assertEquals(-250, projectile.z, 1e-3);
				assertEquals(0, projectile.pitch);
			}

			// The aim is recomputed for each cycle, and then the projectile is moved one cycle on.
			// By end cycle 9 it has come down onto the target.
			projectile.updateTrajectory(1000, 0, 0, cycle);
			projectile.advance(1);
		}

		assertEquals(1000, projectile.x, 1e-9);
		assertEquals(0, projectile.y, 1e-9);
		assertEquals(0, projectile.z, 1e-9);
	}

	@Test
	void drawHandsEachRenderableOverCameraRelativeLowerPlanesAndFarthestFirst() {
		List<String> drawn = new ArrayList<>();
		// Records the camera-relative position and yaw that the scene passes to each draw.
		class Marker extends Renderable {
			@Override
			void draw(int yaw, int pitchSine, int pitchCosine, int yawSine, int yawCosine, int x, int y, int z, long tag) {
				drawn.add(x + " " + y + " " + z + " " + yaw);
			}
		}

		scene.itemPiles[0][1][1] = new SceneFloor();
		scene.itemPiles[0][1][1].renderable = new Marker();
		// Three temporary entities are added: one on plane 1 with yaw 9, one on plane 0 far away,
		// and one on plane 2. The plane 2 entity is above the plane given last to draw, so it is
		// not drawn.
		scene.addEntity(1, 200, 0, 0, 60, new Marker(), 9, -1L, false);
		scene.addEntity(0, 2000, 0, 0, 60, new Marker(), 0, -1L, false);
		scene.addEntity(2, 300, 0, 0, 60, new Marker(), 0, -1L, false);
		scene.draw(100, -50, 0, 128, 0, 1);
		// The farthest renderable is drawn first, 2000 - 100 = 1900 from the camera.
		assertEquals(List.of("1900 50 0 0", "-100 50 0 0", "100 50 0 9"), drawn);
		drawn.clear();
		scene.clearTemporary();
		// clearTemporary removes the added entities, so only the item pile is drawn.
		scene.draw(100, -50, 0, 128, 0, 1);
		assertEquals(List.of("-100 50 0 0"), drawn);
	}
}
