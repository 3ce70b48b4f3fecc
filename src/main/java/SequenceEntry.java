/**
 * One frame of a sequence set: its data over a frame group. The frame's transforms are for the
 * 3D renderer, a stand-in that reads none of them, so the entry keeps only that it is built.
 */
public class SequenceEntry {

	boolean ready;

	SequenceEntry(byte[] data, FrameGroup group) {
		this.ready = true;
	}
}
