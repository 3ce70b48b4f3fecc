public class SessionState {

	static int getState() {
		return 0;
	}
}
