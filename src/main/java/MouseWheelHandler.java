/*
 * Accumulates mouse wheel rotation from a component for polling: each event adds its rotation, and
 * consumeRotation returns the sum so far and resets it to zero.
 */
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public final class MouseWheelHandler implements MouseWheelSource, MouseWheelListener {

	int rotation = 0;

	void addListener(Component component) {
		component.addMouseWheelListener(this);
	}

	void removeListener(Component component) {
		component.removeMouseWheelListener(this);
	}

	@Override
	public synchronized int consumeRotation() {
		int current = this.rotation;
		this.rotation = 0;
		return current;
	}

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent event) {
		this.rotation += event.getWheelRotation();
	}
}
