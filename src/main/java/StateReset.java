public class StateReset {

	static void reset() {
	}
}
