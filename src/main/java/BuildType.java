public class BuildType {

	static SpotDefinition getSpotDefinition(int id) {
		return new SpotDefinition();
	}
}
