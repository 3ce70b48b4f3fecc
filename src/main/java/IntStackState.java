/**
 * A ScriptContext subtype that adds no fields or methods of its own.
 */
public class IntStackState extends ScriptContext {
}
