public class ZoomRenderer {

	void setZoom(double zoom) {
	}
}
