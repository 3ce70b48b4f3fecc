public class WorldEntry extends StatusEntry {

	int world;
	int rank;

	int getWorldLevel() {
		return 0;
	}
}
