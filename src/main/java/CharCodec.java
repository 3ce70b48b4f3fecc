/**
 * Converts single bytes to chars through a code page table, and writes a checksummed 24-byte block
 * to the start of the data file.
 */
public final class CharCodec {

    static CacheIndex cacheIndex;
    static FileStore fileStore;

    public static char decodeCp1252Char(byte value) {
        // Bytes are taken unsigned. Zero throws with its hex text, 128 to 159 map through
        // Cp1252Table with zero entries becoming '?', and every other value is returned as its own
        // char, so byte -23 gives 233.
        int code = value & 255;
        if(0 == code) {
            throw new IllegalArgumentException(Integer.toString(code, 16));
        } else {
            if(code >= 128 && code < 160) {
                char mapped = Cp1252Table.chars[code - 128];
                if(mapped == 0) {
                    mapped = '?';
                }

                code = mapped;
            }

            return (char) code;
        }
    }

    static void persistBuffer(Buffer buffer, int offset) {
        // The checksum is updated before the write. With no dataFile only the checksum changes,
        // and exceptions from seek or write are caught and not rethrown.
        ByteUtil.updateChecksum(buffer.buffer, offset);
        if(FileWriter.dataFile != null) {
            try {
                FileWriter.dataFile.seek(0L);
                FileWriter.dataFile.write(buffer.buffer, offset, 24);
            } catch (Exception e) {
                ;
            }
        }

    }
}
