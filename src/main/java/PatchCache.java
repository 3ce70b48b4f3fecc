/**
 * A NodeCache whose size argument goes unchanged to NodeCache.
 */
public class PatchCache extends NodeCache {

	PatchCache(int size) {
		super(size);
	}
}
