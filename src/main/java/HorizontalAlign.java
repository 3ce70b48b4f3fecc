public class HorizontalAlign {

	int mode;
}
