/**
 * Two shared NodeCaches; EnumLoader keeps loaded enums in primaryCache by their id.
 */
public class DefinitionCaches {

	static NodeCache primaryCache = new NodeCache();
	static NodeCache secondaryCache = new NodeCache();
}
