/**
 * An empty class; its instances are passed as the point to AbstractArea.matches.
 */
public class AreaPoint {
}
