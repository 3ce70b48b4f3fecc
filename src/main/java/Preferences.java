/**
 * A ClientPreferences subclass adding no members of its own.
 */
public class Preferences extends ClientPreferences {
}
