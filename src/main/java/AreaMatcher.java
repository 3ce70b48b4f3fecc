public class AreaMatcher extends AbstractArea {

    static ViewportState viewport;
    static boolean flagSet;
    static CacheEntryData list;
    static int gamePort;

    @Override
    public boolean matches(int arg0, int arg1, int arg2, AreaPoint arg3) {
        // Only the arg1/arg2 coordinates are compared; arg0 and arg3 are ignored.
        return this.x == arg1 && this.y == arg2;
    }

}
