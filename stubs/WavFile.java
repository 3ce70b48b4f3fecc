import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the audio device (see README): where no javax.sound line opens, the music goes to
 * this WAV file (16-bit little-endian PCM), written at the pace a device would play it, so a run
 * can be measured. The header's sizes are kept right after every write.
 */
public class WavFile {

	final RandomAccessFile file;
	final int frameBytes;
	final int rate;
	long startTime;
	long frames;

	WavFile(String name, int rate, int channels) throws IOException {
		this.file = new RandomAccessFile(name, "rw");
		this.file.setLength(0L);
		this.frameBytes = channels * 2;
		this.rate = rate;
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1);
		header.putShort((short) channels).putInt(rate).putInt(rate * this.frameBytes).putShort((short) this.frameBytes);
		header.putShort((short) 16).put("data".getBytes()).putInt(0);
		this.file.write(header.array());
	}

	void write(byte[] bytes) throws IOException, InterruptedException {
		this.file.seek(this.file.length());
		this.file.write(bytes);
		ByteBuffer size = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
		this.file.seek(4L);
		this.file.write(size.putInt(0, (int) this.file.length() - 8).array());
		this.file.seek(40L);
		this.file.write(size.putInt(0, (int) this.file.length() - 44).array());
		long now = System.currentTimeMillis();
		if (this.frames == 0L) {
			this.startTime = now;
		}

		this.frames += bytes.length / this.frameBytes;
		long due = this.startTime + this.frames * 1000L / this.rate;
		if (due > now) {
			Thread.sleep(due - now);
		} else {
			// After a pause the clock starts again from now, as a device would.
			this.startTime += now - due;
		}
	}
}
