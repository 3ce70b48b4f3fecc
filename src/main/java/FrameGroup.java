/**
 * Parses a frame group from bytes laid out as a type count, then one type byte per entry, then one
 * length byte per entry, then each entry's extra values in entry order; the id is kept for lookup.
 */
public class FrameGroup extends LinkedNode {

	static int groupCount = 0;
	int id;
	int typeCount;
	int[] types;
	int[][] extras;

	FrameGroup(int id, byte[] data) {
		this.id = id;
		Buffer buffer = new Buffer(data);
		this.typeCount = buffer.readByte();
		this.types = new int[this.typeCount];
		this.extras = new int[this.typeCount][];

		int index;
		for(index = 0; index < this.typeCount; ++index) {
			this.types[index] = buffer.readByte();
		}

		for(index = 0; index < this.typeCount; ++index) {
			this.extras[index] = new int[buffer.readByte()];
		}

		for(index = 0; index < this.typeCount; ++index) {
			for(int entry = 0; entry < this.extras[index].length; ++entry) {
				this.extras[index][entry] = buffer.readByte();
			}
		}
	}
}
