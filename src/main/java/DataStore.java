import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file read and written at a seek position.
 */
public class DataStore {

	final RandomAccessFile file;

	public DataStore(File file) throws IOException {
		this.file = new RandomAccessFile(file, "rw");
	}

	public long length() throws IOException {
		return this.file.length();
	}

	public void seek(long position) throws IOException {
		this.file.seek(position);
	}

	/**
	 * Throws EOFException when the file ends before length bytes.
	 */
	public void read(byte[] dest, int offset, int length) throws IOException {
		this.file.readFully(dest, offset, length);
	}

	public void write(byte[] source, int offset, int length) throws IOException {
		this.file.write(source, offset, length);
	}

	public void close() throws IOException {
		this.file.close();
	}
}
