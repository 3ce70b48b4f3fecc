/**
 * Client settings in one shared instance: roofs hidden or not, and an area sound volume that
 * starts at 127.
 */
public class ClientPreferences {

	static ClientPreferences instance = new ClientPreferences();

	boolean roofsHidden;
	int areaSoundVolume = 127;
}
