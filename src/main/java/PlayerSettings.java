/**
 * A static setting Player.updateAppearance passes on; reset returns it to 0.
 */
public class PlayerSettings {

	static int playerSetting;

	static void reset() {
		playerSetting = 0;
	}
}
