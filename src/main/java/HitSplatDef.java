/**
 * Holds one shared int array, palette, which stays null until it is assigned.
 */
public class HitSplatDef {

	static int[] palette;
}
