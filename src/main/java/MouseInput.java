/**
 * The mouse as the window's listener reports it.
 */
public class MouseInput {

	static int mouseX = -1;
	static int mouseY = -1;
	static int lastPressedButton;
	static int lastPressedX;
	static int lastPressedY;
}
