public class VorbisCodebook {

	int dimensions;

	int decodeScalar() {
		return 0;
	}

	float[] decodeVector() {
		return new float[this.dimensions];
	}
}
