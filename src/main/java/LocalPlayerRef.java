/**
 * Holds one static Player, myPlayer, reachable without an instance.
 */
public class LocalPlayerRef {

	static Player myPlayer;
}
