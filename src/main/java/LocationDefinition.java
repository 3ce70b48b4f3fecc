public class LocationDefinition {

	int blockedWhenMoving;
	int blockedWhenIdle;
}
