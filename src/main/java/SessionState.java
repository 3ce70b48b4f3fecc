/**
 * Reports the current login state exactly as LoginState.state holds it.
 */
public class SessionState {

	static int getState() {
		return LoginState.state;
	}
}
