/**
 * One frame of a sequence set: its data over a frame group.
 */
public class SequenceEntry {

	boolean ready;

	SequenceEntry(byte[] data, FrameGroup group) {
	}
}
