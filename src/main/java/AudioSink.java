import java.util.Arrays;

/**
 * Gives patches the samples they name, from the samples archive (id 10; its group is the sample
 * id), each read once. A sample's file, plainly: Short sample rate, Short loop start, Short loop
 * end (in samples), byte 1 for a loop that runs forth and back, else 0, then the signed 8-bit PCM.
 */
public class AudioSink {

	static CacheHandle archive;

	final NodeCache samples = new NodeCache(64);

	/**
	 * Null while the archive lacks the sample, or when budget is given and none is left of it.
	 */
	RemapEntry getSample(int id, int[] budget) {
		RemapEntry entry = (RemapEntry) this.samples.get(id);
		if (entry == null && (budget == null || budget[0]-- > 0)) {
			byte[] data = archive.loadData(id);
			if (data != null) {
				Buffer buffer = new Buffer(data);
				int rate = buffer.readShort();
				int start = buffer.readShort();
				int end = buffer.readShort();
				entry = new RemapEntry(rate, Arrays.copyOfRange(data, 7, data.length), start, end, buffer.readByte() == 1);
				this.samples.put(entry, id);
			}
		}

		return entry;
	}
}
