/**
 * Returns a param's value by id, as an untyped object.
 */
public interface ParamLookup {

	Object getParam(int id);
}
