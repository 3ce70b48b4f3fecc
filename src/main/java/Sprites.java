/**
 * Holds a static array of hint arrow sprites, null until something assigns it.
 */
public class Sprites {

	static Canvas2[] hintArrowSprites;
}
