/**
 * Stores a fixed edition and scope, and a size subclasses may change.
 */
public abstract class ParamBase {

	final GameEdition edition;
	final ParamScope scope;
	int size;

	protected ParamBase(GameEdition edition, ParamScope scope, int size) {
		this.edition = edition;
		this.scope = scope;
		this.size = size;
	}
}
