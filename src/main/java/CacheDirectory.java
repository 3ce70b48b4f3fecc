import java.io.File;
import java.io.IOException;
import java.net.Socket;

public class CacheDirectory {

	/**
	 * Static directory field, null until it is assigned.
	 */
	static File directory;

	/**
	 * Opens the disk cache in directory (cache.dat, with cache.idx0 to cache.idx13 for the
	 * archives and cache.idx255 for their indexes), the archives over it, and the request loop to
	 * the update server at host:port. Returns, indexed by archive id, once every archive's index
	 * and groups are on disk, with the definition loaders' archives and the param tables set.
	 */
	static CacheHandle[] openArchives(String host, int port) throws IOException, InterruptedException {
		directory.mkdirs();
		DataStore data = new DataStore(new File(directory, "cache.dat"));
		SectorFileStore indexStore = new SectorFileStore(255, data, new DataStore(new File(directory, "cache.idx255")), 1 << 24);
		ArchiveRequests loop = new ArchiveRequests(new Socket(host, port));
		CacheHandle[] archives = new CacheHandle[14];
		for (int id = 0; id < archives.length; ++id) {
			archives[id] = new CacheHandle(id, new SectorFileStore(id, data, new DataStore(new File(directory, "cache.idx" + id)), 1 << 24), indexStore);
		}

		loop.start();
		synchronized (CacheTables.class) {
			while (ArchiveRequests.pendingCount + ArchiveRequests.pendingPriorityCount > 0 && loop.isAlive()) {
				CacheTables.class.wait(1000);
			}
		}

		if (!loop.isAlive()) {
			throw new IOException("the update server stopped answering");
		}

		CacheHandle config = archives[0];
		DefinitionData.archive = ObjectDefinition.archive = NpcDefinition.archive = EnumDefinition.archive = config;
		SequenceDefinition.archive = SpotDefinition.archive = ObjectType.archive = OverlayDefinition.archive = config;
		LocationDefinition.archive = ParamType.archive = config;
		EntryOrder.logoArchive = archives[13];
		WidgetLookup.archive = archives[3];
		ArchiveText.archive = archives[4];
		Song.archive = archives[8];
		Patch.archive = archives[9];
		AudioSink.archive = archives[10];
		ParamTable.load(config);
		return archives;
	}
}
