/**
 * Holds a single port number as a static, class-wide field.
 */
public class ActivePort {

	static int port;
}
