/**
 * Holds one shared DataStore, a read-write file used at seek positions.
 */
public class FileWriter {

	static DataStore dataFile;
}
