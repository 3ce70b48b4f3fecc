/**
 * What MarkerSet entries add to; MarkerStore keeps each by key or label.
 */
public interface MarkerTarget {

	void addTimedMarker(int key, long startTime);

	void addMarker(long lastSeen, String label);
}
