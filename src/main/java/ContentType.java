/**
 * Wraps a MIME type string, read back through getMimeType, with ready-made constants for JSON and
 * plain text.
 */
public class ContentType {

	static final ContentType JSON = new ContentType("application/json");
	static final ContentType PLAIN_TEXT = new ContentType("text/plain");

	String mimeType;

	ContentType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getMimeType() {
		return this.mimeType;
	}
}
