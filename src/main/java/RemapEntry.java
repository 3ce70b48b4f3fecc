/**
 * Byte data with a key and a start and end index, rewritten in place by remap through a Remapper,
 * which returns the same object. A single-point range stays single-point; a wider range whose ends
 * map to the same index has its start pulled back by one so it keeps a span, e.g. 4..7 both
 * mapping to 9 becomes 8..9.
 */
public class RemapEntry extends RemapBase {

    public int key;
    public byte[] data;
    public int startIndex;
    int endIndex;
    public boolean reversed;

    RemapEntry(int key, byte[] data, int startIndex, int endIndex) {
        this.key = key;
        this.data = data;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    RemapEntry(int key, byte[] data, int startIndex, int endIndex, boolean reversed) {
        this.key = key;
        this.data = data;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.reversed = reversed;
    }

    public RemapEntry remap(Remapper remapper) {
        this.data = remapper.remapBytes(this.data);
        this.key = remapper.remapKey(this.key);
        if (startIndex == endIndex) {
            this.startIndex = this.endIndex = remapper.remapIndex(startIndex);
        } else {
            this.startIndex = remapper.remapIndex(startIndex);
            this.endIndex = remapper.remapIndex(endIndex);
            if (this.startIndex == this.endIndex) {
                --this.startIndex;
            }
        }

        return this;
    }
}
