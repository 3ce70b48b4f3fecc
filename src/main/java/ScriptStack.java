/**
 * The script interpreter's stacks.
 */
public class ScriptStack {

	static int[] intStack = new int[1000];
	static String[] stringStack = new String[1000];
	static boolean loaded;
	static boolean reloadRequested;
}
