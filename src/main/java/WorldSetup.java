/**
 * setupWorld takes a flag and does nothing, so a call changes no state.
 */
public class WorldSetup {

	static void setupWorld(boolean flag) {
	}
}
