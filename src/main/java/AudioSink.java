public class AudioSink {
}
