public class Remapper {

	byte[] remapBytes(byte[] data) {
		return data;
	}

	int remapKey(int key) {
		return key;
	}

	int remapIndex(int index) {
		return index;
	}
}
