/**
 * Returns Permission.values(), a new array of every constant in declaration order.
 */
public class PermissionTable {

	static Permission[] get() {
		return Permission.values();
	}
}
