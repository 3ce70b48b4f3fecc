public class Song {

	byte[] events;
	NodeCache tracks = new NodeCache(16);

	void prepare() {
	}

	void finish() {
	}
}
