/**
 * Has no members; ParamBase keeps an instance of it as its scope.
 */
public class ParamScope {
}
