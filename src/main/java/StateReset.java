import java.util.Arrays;

/**
 * Forgets what was kept of each player slot: appearance, region, orientation, facing target (-1,
 * none) and movement type.
 */
public class StateReset {

	static void reset() {
		Arrays.fill(PlayerState.playerBuffers, null);
		Arrays.fill(PlayerState.regions, 0);
		Arrays.fill(PlayerState.orientations, 0);
		Arrays.fill(PlayerState.targetIndexes, -1);
		Arrays.fill(PlayerState.movementTypes, (byte) 0);
	}
}
