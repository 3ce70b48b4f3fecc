import java.util.HashMap;

/**
 * The program's MarkerTarget: it keeps the start time of each timed marker by its key, and the
 * last-seen time of each labelled marker by its label; a later add replaces an earlier one.
 */
public class MarkerStore implements MarkerTarget {

	final HashMap<Integer, Long> startTimes = new HashMap<>();
	final HashMap<String, Long> lastSeen = new HashMap<>();

	@Override
	public void addTimedMarker(int key, long startTime) {
		this.startTimes.put(key, startTime);
	}

	@Override
	public void addMarker(long lastSeen, String label) {
		this.lastSeen.put(label, lastSeen);
	}
}
