/*
 * Stores numbered entries for one store id in a shared data file of 520-byte sectors, with an
 * index file of 6-byte records giving each entry's length and first sector. readEntry follows an
 * entry's chain of sectors, checking each sector header's id, part number and store id before
 * copying its payload. writeEntry first tries to reuse the entry's existing chain and, if that
 * fails, writes a fresh chain appended at the end of the data file. Reads and writes lock on the
 * data file and use one static scratch buffer.
 */
import java.io.EOFException;
import java.io.IOException;

public final class SectorFileStore {

	int storeId;
	DataStore dataFile = null;
	DataStore indexFile = null;

	/**
	 * Holds one index record or one full sector (header plus payload); being static, it is shared
	 * by every store.
	 */
	static byte[] scratch = new byte[520];

	/**
	 * Upper bound on entry length: reads above it return null and writes above it throw; the
	 * constructor always replaces this default.
	 */
	int maxSize = 65000;

	public SectorFileStore(int storeId, DataStore dataFile, DataStore indexFile, int maxSize) {
		this.storeId = storeId;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
		this.maxSize = maxSize;
	}

	/**
	 * Returns the entry's bytes, or null when the index has no record for id, the record or any
	 * sector header is inconsistent, the chain ends early, or an IOException occurs.
	 */
	public byte[] readEntry(int id) {
		synchronized (dataFile) {
			try {
				// Record id occupies bytes 6*id to 6*id+5, so the index must reach at least 6*id+6
				// bytes; e.g. id 3 needs 24 bytes.
				if (indexFile.length() < id * 6 + 6) {
					return null;
				}

				// Index entries are 6 bytes: a 3-byte size followed by a 3-byte first sector.
				indexFile.seek(6 * id);
				indexFile.read(scratch, 0, 6);
				// Both fields are big-endian 24-bit values, so bytes 00 01 F4 give a size of 500.
				int size = ((scratch[1] & 0xFF) << 8) + ((scratch[0] & 0xFF) << 16) + (scratch[2] & 0xFF);
				int sector = ((scratch[4] & 0xFF) << 8) + ((scratch[3] & 0xFF) << 16) + (scratch[5] & 0xFF);
				if (size < 0 || size > maxSize) {
					return null;
				}

				// Sector 0 never holds data, so a first sector outside 1 to length/520 marks the
				// entry as missing.
				if (sector <= 0 || sector > dataFile.length() / 520L) {
					return null;
				}

				byte[] data = new byte[size];
				int position = 0;
				int part = 0;

				// Each pass copies one sector's payload and moves on; e.g. a 1200-byte entry with
				// a small id spans parts 0, 1 and 2 carrying 512, 512 and 176 bytes.
				while (position < size) {
					// A zero link while bytes are still needed means the chain ends before the
					// recorded size.
					if (sector == 0) {
						return null;
					}

					// Sectors are 520 bytes; ids above 65535 use a 10-byte header, others an 8-byte one.
					dataFile.seek(sector * 520L);
					int chunk = size - position;
					int headerSize;
					int entryId;
					int entryPart;
					int nextSector;
					int entryStore;

					// Large ids need four id bytes, leaving 510 payload bytes per sector instead
					// of 512.
					if (id > 65535) {
						if (chunk > 510) {
							chunk = 510;
						}

						headerSize = 10;
						dataFile.read(scratch, 0, headerSize + chunk);
						entryId = (scratch[3] & 0xFF) + ((scratch[0] & 0xFF) << 24) + ((scratch[1] & 0xFF) << 16) + ((scratch[2] & 0xFF) << 8);
						entryPart = ((scratch[4] & 0xFF) << 8) + (scratch[5] & 0xFF);
						nextSector = ((scratch[6] & 0xFF) << 16) + ((scratch[7] & 0xFF) << 8) + (scratch[8] & 0xFF);
						entryStore = scratch[9] & 0xFF;
					}
					else {
						if (chunk > 512) {
							chunk = 512;
						}

						headerSize = 8;
						dataFile.read(scratch, 0, headerSize + chunk);
						entryId = (scratch[1] & 0xFF) + ((scratch[0] & 0xFF) << 8);
						entryPart = (scratch[3] & 0xFF) + ((scratch[2] & 0xFF) << 8);
						nextSector = ((scratch[4] & 0xFF) << 16) + ((scratch[5] & 0xFF) << 8) + (scratch[6] & 0xFF);
						entryStore = scratch[7] & 0xFF;
					}

					// A sector belonging to another entry, part or store yields null instead of
					// mixing in wrong bytes.
					if (id != entryId || part != entryPart || storeId != entryStore) {
						return null;
					}

					// The next link must lie within the data file; 0 passes here and only fails on
					// the next pass if more bytes are still needed.
					if (nextSector >= 0 && nextSector <= dataFile.length() / 520L) {
						int end = headerSize + chunk;

						for (int i = headerSize; i < end; ++i) {
							data[position++] = scratch[i];
						}

						sector = nextSector;
						++part;
						continue;
					}

					return null;
				}

				return data;
			} catch (IOException e) {
				return null;
			}
		}
	}

	/**
	 * Writes length bytes of data as entry id; lengths outside 0 to maxSize throw
	 * IllegalArgumentException, otherwise the result tells whether either attempt succeeded.
	 */
	public boolean writeEntry(int id, byte[] data, int length) {
		synchronized (dataFile) {
			if (length >= 0 && length <= maxSize) {
				// Reusing the old chain keeps the entry in its existing sectors; the append
				// attempt runs only when the index record or the chain cannot be reused.
				boolean success = tryWriteEntry(id, data, length, true);

				if (!success) {
					success = tryWriteEntry(id, data, length, false);
				}

				return success;
			}
			else {
				throw new IllegalArgumentException("" + storeId + ',' + id + ',' + length);
			}
		}
	}

	/**
	 * With overwrite set, starts at the entry's current first sector and follows its existing
	 * links, switching to appending once the chain runs out; without it, starts a new chain at the
	 * end of the file. Returns false on a mismatched header, bad link or IOException.
	 */
	boolean tryWriteEntry(int id, byte[] data, int length, boolean overwrite) {
		synchronized (dataFile) {
			try {
				int sector;
				if (overwrite) {
					if (indexFile.length() < 6 + 6 * id) {
						return false;
					}

					indexFile.seek(6 * id);
					indexFile.read(scratch, 0, 6);
					sector = ((scratch[3] & 0xFF) << 16) + ((scratch[4] & 0xFF) << 8) + (scratch[5] & 0xFF);
					if (sector <= 0 || sector > dataFile.length() / 520L) {
						return false;
					}
				}
				else {
					// Append at the end of the data file.
					sector = (int) ((dataFile.length() + 519L) / 520L);
					// Length is rounded up to whole sectors: an empty file gives 0, bumped to 1 to
					// keep sector 0 unused, and a 1000-byte file gives (1000+519)/520 = 2.
					if (sector == 0) {
						sector = 1;
					}
				}

				// The index record is written before any sector, in the same big-endian layout
				// readEntry parses.
				scratch[0] = (byte) (length >> 16);
				scratch[1] = (byte) (length >> 8);
				scratch[2] = (byte) length;
				scratch[3] = (byte) (sector >> 16);
				scratch[4] = (byte) (sector >> 8);
				scratch[5] = (byte) sector;
				indexFile.seek(id * 6);
				indexFile.write(scratch, 0, 6);
				int written = 0;
				int part = 0;

				while (written < length) {
					int nextSector = 0;

					if (overwrite) {
						dataFile.seek(520L * sector);
						int entryPart;
						int storedNext;
						int entryStore;
						int entryId;
						if (id > 65535) {
							try {
								dataFile.read(scratch, 0, 10);
							} catch (EOFException e) {
								break;
							}

							entryId = ((scratch[0] & 0xFF) << 24) + ((scratch[1] & 0xFF) << 16) + ((scratch[2] & 0xFF) << 8) + (scratch[3] & 0xFF);
							entryPart = (scratch[5] & 0xFF) + ((scratch[4] & 0xFF) << 8);
							storedNext = (scratch[8] & 0xFF) + ((scratch[6] & 0xFF) << 16) + ((scratch[7] & 0xFF) << 8);
							entryStore = scratch[9] & 0xFF;
						} else {
							try {
								dataFile.read(scratch, 0, 8);
							} catch (EOFException e) {
								break;
							}

							entryId = (scratch[1] & 0xFF) + ((scratch[0] & 0xFF) << 8);
							entryPart = ((scratch[2] & 0xFF) << 8) + (scratch[3] & 0xFF);
							storedNext = ((scratch[5] & 0xFF) << 8) + ((scratch[4] & 0xFF) << 16) + (scratch[6] & 0xFF);
							entryStore = scratch[7] & 0xFF;
						}

						// Stops if the sector now holds another entry's data, so that chain is not
						// overwritten; writeEntry then retries by appending.
						if (entryId != id || entryPart != part || entryStore != storeId) {
							return false;
						}

						if (storedNext < 0 || storedNext > dataFile.length() / 520L) {
							return false;
						}

						nextSector = storedNext;
					}

					// With no sector left to reuse, the rest of the chain is appended, starting at
					// the first sector past the file's end.
					if (0 == nextSector) {
						overwrite = false;
						nextSector = (int) ((dataFile.length() + 519L) / 520L);
						if (nextSector == 0) {
							++nextSector;
						}

						// When the current sector is itself at the file's end the link moves one
						// further, e.g. a file of 520*5 bytes while writing sector 5 links to
						// sector 6.
						if (nextSector == sector) {
							++nextSector;
						}
					}

					if (id > 65535) {
						// The last sector gets a next link of 0, which ends the chain for
						// readEntry.
						if (length - written <= 510) {
							nextSector = 0;
						}

						scratch[0] = (byte) (id >> 24);
						scratch[1] = (byte) (id >> 16);
						scratch[2] = (byte) (id >> 8);
						scratch[3] = (byte) id;
						scratch[4] = (byte) (part >> 8);
						scratch[5] = (byte) part;
						scratch[6] = (byte) (nextSector >> 16);
						scratch[7] = (byte) (nextSector >> 8);
						scratch[8] = (byte) nextSector;
						scratch[9] = (byte) storeId;
						dataFile.seek(520L * sector);
						dataFile.write(scratch, 0, 10);
						int chunk = length - written;
						if (chunk > 510) {
							chunk = 510;
						}

						dataFile.write(data, written, chunk);
						written += chunk;
					}
					else {
						if (length - written <= 512) {
							nextSector = 0;
						}

						scratch[0] = (byte) (id >> 8);
						scratch[1] = (byte) id;
						scratch[2] = (byte) (part >> 8);
						scratch[3] = (byte) part;
						scratch[4] = (byte) (nextSector >> 16);
						scratch[5] = (byte) (nextSector >> 8);
						scratch[6] = (byte) nextSector;
						scratch[7] = (byte) storeId;
						dataFile.seek(520L * sector);
						dataFile.write(scratch, 0, 8);
						int chunk = length - written;
						if (chunk > 512) {
							chunk = 512;
						}

						dataFile.write(data, written, chunk);
						written += chunk;
					}

					sector = nextSector;
					++part;
				}
			} catch (IOException e) {
				return false;
			}

			return true;
		}
	}

	@Override
	public String toString() {
		return "" + storeId;
	}

	public String getName() {
		return "" + storeId;
	}

    public String getHash() {
		// Multiplies storeId by a fixed int constant, wrapping on overflow, and returns it as a
		// decimal string.
		return "" +
				storeId * -2022491700;
    }

    public String getKey() {
		return "" + storeId;
	}

	public String getTitle() {
		return "" + storeId;
	}

	public static void clearCaches() {
		ObjectDefinition2.objectCache.clear();
		ObjectDefinition2.underlayCache.clear();
		ObjectDefinition2.locationCache.clear();
		ObjectDefinition2.spotCache.clear();
	}
}
