/**
 * The client's per-cycle work on the actors: walking, turning, overhead chat time and animation.
 */
public class PlayerUpdater {

	/**
	 * One cycle of every actor: the followed player first, then the other local players and the
	 * npcs, then the minimap's player dots. The frame loop calls it once a cycle.
	 */
	static void updateActors() {
		TileRect.updateFollowedPlayer();
		for (int i = 0; i < PlayerState.localPlayersCount; ++i) {
			Player player = client.viewportPlayers[PlayerState.playerIndexes[i]];
			if (player != null) {
				updatePlayer(player, true);
			}
		}

		for (int i = 0; i < client.localNpcCount; ++i) {
			Npc npc = client.npcs[client.npcIndexArray[i]];
			if (npc != null) {
				updateActor(npc);
			}
		}

		IgnoreMessages.updateMinimapPlayers();
	}

	/**
	 * Moves the player one cycle and advances its animation. In the pass over all players (inPass)
	 * the followed player is left alone, TileRect.updateFollowedPlayer having moved it already.
	 * The animation waits out its delay, then steps frames as Projectile.advance does and ends when
	 * stepping back by loopOffset leaves the frame list.
	 */
	static void updatePlayer(Player player, boolean inPass) {
		if (inPass && client.followedPlayerIndex >= 0 && client.viewportPlayers[client.followedPlayerIndex] == player) {
			return;
		}

		updateActor(player);
		if (player.sequence != -1) {
			if (player.sequenceDelay > 0) {
				--player.sequenceDelay;
				return;
			}

			SequenceDefinition sequence = SequenceDefinition.getSequence(player.sequence);
			++player.sequenceFrameCycle;
			while (player.sequenceFrame < sequence.frameIds.length && player.sequenceFrameCycle > sequence.frameLengths[player.sequenceFrame]) {
				player.sequenceFrameCycle -= sequence.frameLengths[player.sequenceFrame];
				++player.sequenceFrame;
				if (player.sequenceFrame >= sequence.frameIds.length) {
					player.sequenceFrame -= sequence.loopOffset;
					++player.sequenceLoopCounter;
				}
			}

			if (player.sequenceFrame < 0 || player.sequenceFrame >= sequence.frameIds.length) {
				player.sequence = -1;
			}
		}
	}

	/**
	 * Walks the actor's queue, turns its yaw turnSpeed toward faceDirection (the rest at once
	 * when it is smaller) and counts down its overhead chat.
	 */
	static void updateActor(Actor actor) {
		LongStringEntry.updateActorMovement(actor);
		int turn = actor.faceDirection - actor.currentYaw & 2047;
		if (actor.faceDirection >= 0 && turn != 0) {
			if (turn <= actor.turnSpeed || turn >= 2048 - actor.turnSpeed) {
				actor.currentYaw = actor.faceDirection;
			} else {
				actor.currentYaw = actor.currentYaw + (turn > 1024 ? -actor.turnSpeed : actor.turnSpeed) & 2047;
			}
		}

		if (actor.chatTimer > 0) {
			--actor.chatTimer;
		}
	}
}
