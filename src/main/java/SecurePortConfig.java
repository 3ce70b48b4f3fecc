/**
 * Holds one port number as static state shared across the program.
 */
public class SecurePortConfig {

	static int port;
}
