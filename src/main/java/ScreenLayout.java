/**
 * Defines two fixed layouts, LAYOUT_A at 16 by 16 and LAYOUT_B at 40 by 40, which LayoutMaxSize
 * compares.
 */
public class ScreenLayout {

    static final ScreenLayout LAYOUT_A = new ScreenLayout(51, 27, 800, 0, 16, 16);
    static final ScreenLayout LAYOUT_B = new ScreenLayout(25, 28, 800, 656, 40, 40);
    final int width;
    final int height;

    // Only the last two values are kept.
    ScreenLayout(int x, int y, int areaWidth, int areaHeight, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
