/**
 * Pairs a fixed id with a value of any type, set afterwards.
 */
public class ParamValue {

	static ParamValue zoomSetting = new ParamValue(-1);

	final int id;
	Object value;

	ParamValue(int id) {
		this.id = id;
	}
}
