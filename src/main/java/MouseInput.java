import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse as the window's listener reports it. A press waits in the listener until the frame
 * loop takes it with poll; for that frame it is the last pressed button (1 left, 2 right).
 */
public class MouseInput extends MouseAdapter {

	static int mouseX = -1;
	static int mouseY = -1;
	static int lastPressedButton;
	static int lastPressedX;
	static int lastPressedY;

	int pressedButton;
	int pressedX;
	int pressedY;

	synchronized void poll() {
		lastPressedButton = this.pressedButton;
		lastPressedX = this.pressedX;
		lastPressedY = this.pressedY;
		this.pressedButton = 0;
	}

	@Override
	public synchronized void mousePressed(MouseEvent event) {
		this.pressedButton = event.getButton() == MouseEvent.BUTTON3 ? 2 : 1;
		this.pressedX = event.getX();
		this.pressedY = event.getY();
		this.mouseMoved(event);
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		MouseAxisX.value = mouseX = event.getX();
		MouseAxisY.value = mouseY = event.getY();
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		this.mouseMoved(event);
	}

	@Override
	public void mouseExited(MouseEvent event) {
		MouseAxisX.value = mouseX = -1;
		MouseAxisY.value = mouseY = -1;
	}
}
