/**
 * An archive: groups of files.
 */
public class CacheEntryData {
}
