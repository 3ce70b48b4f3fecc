public class LoginState {

	static int state;
	static int stateCode;
	static int[] slotsA = new int[0];
	static int[] slotsB = new int[0];

	/**
	 * Keeps the changed settings: they are written to the cache folder, where the start reads
	 * them back with WidgetSettings.load.
	 */
	static void saveSettings() {
		WidgetSettings.settings.save();
	}

	/**
	 * Keeps the brightness that ParamHolder.applyBrightness stored, as saveSettings keeps the other
	 * settings.
	 */
	static void saveBrightness() {
		saveSettings();
	}
}
