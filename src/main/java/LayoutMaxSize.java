/**
 * Runs a static initializer that scans LAYOUT_A and LAYOUT_B for the largest width and height.
 * With the values shown, both maxima come out as 40.
 */
public class LayoutMaxSize {

    static {
        int maxWidth = 0;
        int maxHeight = 0;
        ScreenLayout[] layouts = new ScreenLayout[]{ScreenLayout.LAYOUT_A, ScreenLayout.LAYOUT_B};
        ScreenLayout[] candidates = layouts;

        for(int i = 0; i < candidates.length; ++i) {
            ScreenLayout layout = candidates[i];
            if(layout.width > maxWidth) {
                maxWidth = layout.width;
            }

            if(layout.height > maxHeight) {
                maxHeight = layout.height;
            }
        }
    }
}
