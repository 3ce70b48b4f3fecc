/**
 * The renderer's zoom, which ParamHolder.applyZoom sets.
 */
public class ZoomRenderer {

	double zoom = 1.0D;

	void setZoom(double zoom) {
		this.zoom = zoom;
	}
}
