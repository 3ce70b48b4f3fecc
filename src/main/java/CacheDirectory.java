import java.io.File;

public class CacheDirectory {

	/**
	 * Static directory field, null until it is assigned.
	 */
	static File directory;

}
