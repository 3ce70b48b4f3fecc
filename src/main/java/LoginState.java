public class LoginState {

	static int state;
	static int stateCode;
	static int[] slotsA = new int[0];
	static int[] slotsB = new int[0];

	static void refresh() {
	}

	static void reset() {
	}
}
