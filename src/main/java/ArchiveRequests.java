public class ArchiveRequests {

	static int pendingCount;
	static int pendingPriorityCount;
}
