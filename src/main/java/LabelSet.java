public class LabelSet {
}
