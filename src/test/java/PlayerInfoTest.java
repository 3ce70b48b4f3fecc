/*
 * Feeds player-update packets to Environment.updatePlayers and checks the viewport players, their
 * movement, their update blocks, player ops sent by name and actor walking. start resets the
 * connection, the local index (1), the chat filter, client state, messages and the ignore list. It
 * then replays the first line of stubs/data/players.packets, which brings alice (index 1) and bob
 * (index 2) into view. Later packets are built from ByteScript tokens, and every test depends on
 * that starting state.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerInfoTest {

	// The 2045 foreign players skipped, padded to a byte.
	static final String FOREIGN = "Bits:1:0 Bits:2:3 Bits:11:2044 Bits:2:0 ";
	// alice (1) and bob (2) each with an update block and no step; alice's block is empty.
	static final String BOTH = "Bits:1:1 Bits:1:1 Bits:2:0 Bits:1:1 Bits:1:1 Bits:2:0 " + FOREIGN + "0 ";

	@BeforeEach
	void start() throws Exception {
		client.connection = new ServerConnection();
		client.localPlayerIndex = 1;
		client.chatFilter = "";
		Rectangle.resetClientState();
		WebMessages.resetMessages();
		Social.socialList.ignores.entries.clear();
		script(0);
	}

	static void script(int line) throws Exception {
		// Each line is split at its first two spaces, and the third field is the packet's script.
		send(Files.readAllLines(Paths.get("stubs/data/players.packets")).get(line).split(" ", 3)[2]);
	}

	static void send(String script) {
		byte[] bytes = ByteScript.toBytes(script);
		// The length is passed apart from the buffer. A length that does not match what the update
		// reads throws.
		Environment.updatePlayers(new SecureBuffer(bytes), bytes.length);
	}

	static Player player(int index) {
		return client.viewportPlayers[index];
	}

	static Message message(int index) {
		return (Message) Messages.byIndex.get(index);
	}

	@Test
	void playersComeIntoViewWalkRunLeaveAndComeBack() throws Exception {
		Player alice = player(1);
		Player bob = player(2);
		// Index 1 is the local player.
		assertSame(alice, LocalPlayerRef.myPlayer);
		assertEquals("bob", bob.playerDetails.getName());
		// Bob stands at the centre of tile column 52: 52 * 128 plus half a tile, 64.
		assertEquals(52 * 128 + 64, 1060488561 * bob.fineX);
		assertEquals(2, PlayerState.localPlayersCount);
		script(1);
		assertEquals(51, alice.walkQueueX[0]);
		assertEquals(1, alice.pathLength);
		assertEquals(54, bob.walkQueueX[0]);
		assertEquals(2, bob.stepModes[0]);
		// alice has no update; bob leaves into region plane 1
		send("Bits:1:0 Bits:2:0 Bits:1:1 Bits:1:0 Bits:2:0 Bits:1:1 Bits:30:" + (1 << 28) + " Bits:2:0 " + FOREIGN);
		assertNull(player(2));
		// The region keeps the 30-bit value bob left with, which holds his plane, 1.
		assertEquals(1 << 28, PlayerState.regions[2]);
		// These are the 2045 skipped players plus bob.
		assertEquals(2046, PlayerState.foreignPlayerCount);
		// alice, now in the second pass, has no update; bob comes back at 60,61 with his kept appearance
		send("Bits:1:0 Bits:2:0 Bits:5:0 " + FOREIGN + "Bits:1:1 Bits:1:1 Bits:1:0 Bits:13:60 Bits:13:61 Bits:1:0");
		bob = player(2);
		assertEquals("bob", bob.playerDetails.getName());
		assertEquals(1, bob.plane);
		// Bob is placed at the centre of row 61, so 61 * 128 + 64.
		assertEquals(61 * 128 + 64, bob.fineY);
	}

	@Test
	void updateBlocksSetChatAnimationAndHitSplats() {
		Player bob = player(2);
		send(BOTH + "16 ShortA:0 ByteC:0 0 4 ByteA:3 ByteA:104 ByteA:105 ByteA:33");
		assertEquals("Hi!", bob.spokenText);
		assertFalse(bob.chatFiltered);
		// A sender with rank 0 gets a colour prefix on his name.
		assertEquals("<col=0>bob", message(0).name);
		client.chatFilter = "zz";
		send(BOTH + "16 ShortA:515 ByteC:7 1 3 ByteA:2 ByteA:121 ByteA:111");
		// Any non-empty filter marks the spoken text as filtered.
		assertTrue(bob.chatFiltered);
		assertEquals(3, bob.chatEffectType);
		// Rank 7 puts an image tag before the name instead of a colour.
		assertEquals("<img=7>bob", message(1).name);
		assertEquals("Yo", Messages.channels.get(90).get(0).text);
		IgnoreEntry ignored = new IgnoreEntry();
		ignored.details = new PlayerDetails("bob", 0);
		Social.socialList.ignores.entries.add(ignored);
		// Once bob is ignored, his overhead text still changes, but no chat message is added.
		send(BOTH + "16 ShortA:0 ByteC:0 0 3 ByteA:2 ByteA:110 ByteA:111");
		assertEquals("Yo", bob.spokenText);
		assertNull(message(2));

		SequenceDefinition sequence = new SequenceDefinition();
		sequence.frameIds = new int[]{0, 1};
		sequence.frameLengths = new int[]{2, 3};
		// Sequence 9 has frames of 2 and 3 cycles. After 4 updates bob is on frame 1, and after 7
		// the sequence has run out and resets to -1.
		CacheHandle.sequenceCache.put(sequence, 9);
		send(BOTH + "8 ShortA:9 ByteC:1");
		assertEquals(9, bob.sequence);
		for (int cycle = 0; cycle < 4; ++cycle) {
			PlayerUpdater.updateActors();
		}

		assertEquals(1, bob.sequenceFrame);
		for (int cycle = 0; cycle < 3; ++cycle) {
			PlayerUpdater.updateActors();
		}

		assertEquals(-1, bob.sequence);

		client.currentCycle = 100;
		// Each hit splat keeps its type, its damage, a second type and damage, and the cycle it
		// shows from. The first splat's second pair is sent as 32767 and stored as -1, -1. The
		// delays 0 and 4 give cycles 100 and 104. Health bar 7 records the cycle, then the values
		// sent.
		send(BOTH + "2 ByteS:2 Smart:1 Smart:10 Smart:0 Smart:32767 Smart:2 Smart:5 Smart:3 Smart:6 Smart:4 ByteA:1 Smart:7 Smart:20 Smart:0 ByteS:30 ByteS:10");
		assertArrayEquals(new int[]{1, 10, -1, -1, 100}, bob.hitSplats[0]);
		assertArrayEquals(new int[]{2, 5, 3, 6, 104}, bob.hitSplats[1]);
		assertArrayEquals(new int[]{100, 20, 0, 30, 10}, bob.healthBars.get(7));
		// A health bar sent with 32767 is removed.
		send(BOTH + "2 ByteS:0 ByteA:1 Smart:7 Smart:32767");
		assertTrue(bob.healthBars.isEmpty());
	}

	@Test
	void sizeMismatchOrLeftoverSkipThrows() {
		byte[] bytes = ByteScript.toBytes(BOTH + "0");
		// The declared length is one byte longer than the packet, which throws.
		assertThrows(RuntimeException.class, () -> Environment.updatePlayers(new SecureBuffer(bytes), bytes.length + 1));
		// alice's skip of 5 runs past bob, the last of the pass
		assertThrows(RuntimeException.class, () -> send("Bits:1:0 Bits:2:1 Bits:5:5"));
	}

	@Test
	void playerOpByNameSendsTheIndexOrSaysNotFound() {
		// The local player's own name is not found among the others.
		ByteArrayHolder.sendPlayerOpByName(4, "alice");
		assertEquals("Unable to find alice", message(0).text);
		ByteArrayHolder.sendPlayerOpByName(4, "bob");
		SecureBuffer sent = new SecureBuffer(client.connection.buffer.buffer);
		// The opcode byte is followed by bob's index as a ShortA.
		assertEquals(4, client.connection.buffer.position);
		assertEquals(SendingPacket.PLAYER_OP_TWO.id, sent.readByte());
		assertEquals(2, sent.readShortA());
	}

	@Test
	void actorWalksItsQueueTurningAndRunningAtTheCodesSpeeds() {
		Player bob = player(2);
		bob.move(52, 51, (byte) 1);
		int[] steps = new int[4];
		PlayerUpdater.updateActor(bob);
		assertEquals(3, bob.movementSequence);
		// The first update only partly turns bob toward his step, and sets yaw 32.
		assertEquals(32, bob.currentYaw);
		steps[0] = bob.fineY;
		// The yaw is set so the next step is taken facing its direction. This changes both the
		// movement sequence and the distance moved.
		bob.currentYaw = 1024;
		PlayerUpdater.updateActor(bob);
		assertEquals(2, bob.movementSequence);
		steps[1] = bob.fineY;
		bob.resetPath(52, 50);
		bob.move(52, 51, (byte) 2);
		PlayerUpdater.updateActor(bob);
		assertEquals(6, bob.movementSequence);
		steps[2] = bob.fineY;
		bob.move(52, 52, (byte) 2);
		bob.move(52, 53, (byte) 2);
		bob.move(52, 54, (byte) 2);
		PlayerUpdater.updateActor(bob);
		steps[3] = bob.fineY;
		// Each update moves fineY by an amount that depends on turning, step mode and how long the
		// queue is. The last step, with three tiles still queued, moves 16.
		assertArrayEquals(new int[]{6466, 6470, 6472, 6488}, steps);
		while (bob.pathLength > 0) {
			PlayerUpdater.updateActor(bob);
		}

		// The walk ends at the centre of row 54.
		assertEquals(54 * 128 + 64, bob.fineY);
		PlayerUpdater.updateActor(bob);
		// With the path used up, the next update sets sequence 1.
		assertEquals(1, bob.movementSequence);
	}
}
