public class AreaMatcher extends AbstractArea {

    static ViewportState viewport;
    static boolean flagSet;
    static CacheEntryData list;
    static int gamePort;

    @Override
    public boolean matches(int plane, int x, int y, AreaPoint point) {
        // Only the x/y coordinates are compared; plane and point are ignored.
        return this.x == x && this.y == y;
    }

}
