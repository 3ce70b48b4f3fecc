import java.io.File;

/**
 * The server stand-in (see README): one program on this machine's loopback. Settings (system
 * properties): update.port (default 43596) and data, the folder of its content (default
 * stubs/data).
 */
public class StandInServer {

	public static void main(String[] args) throws Exception {
		int updatePort = Integer.getInteger("update.port", 43596);
		File data = new File(System.getProperty("data", "stubs/data"));
		UpdateServer.start(updatePort, data);
		System.out.println("update server on port " + updatePort + ", data in " + data);
	}
}
