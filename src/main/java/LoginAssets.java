/**
 * A static holder for the login logo's bytes.
 */
public class LoginAssets {

	static byte[] logo;
}
