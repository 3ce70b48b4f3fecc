/**
 * Adds nothing to ScriptStack; its statics are the same stacks.
 */
public class ScriptStacks extends ScriptStack {
}
