/**
 * One method, consumeRotation, returning the mouse wheel's rotation as an int.
 */
public interface MouseWheelSource {

	int consumeRotation();
}
