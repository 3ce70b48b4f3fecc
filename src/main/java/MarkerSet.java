public class MarkerSet {
}
