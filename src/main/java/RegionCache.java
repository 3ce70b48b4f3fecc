public class RegionCache {
}
