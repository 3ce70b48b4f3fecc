public class LocationDefinitions {

	static LocationDefinition lookupLocation(int id) {
		return new LocationDefinition();
	}
}
