public class StateCleaner {

	static void clear() {
	}
}
