import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the server stand-in (see README): turns the text form of the files in stubs/data into
 * bytes, so a person can read and edit them. Tokens are separated by white space, and '#' starts a
 * comment that runs to the end of the line:
 * <pre>
 *   12  -3          one byte each
 *   "some text"     a string, as Buffer.writeString writes it
 *   Short:300       SecureBuffer.writeShort(300); any write method works the same way:
 *                   Int:5, Long:-1, Medium:70000, Value:-1, ShortA:2, LEShort:9, ByteC:4, Smart:200,
 *                   StringOrNull:"name", StringOrNull:null ...
 *   Bits:3:5        3 bits holding 5; a run of Bits tokens ends at the next other token
 * </pre>
 */
public class ByteScript {

	/**
	 * Splits text into tokens, keeping quoted strings whole and dropping comments.
	 */
	static List<String> tokens(String text) {
		List<String> tokens = new ArrayList<>();
		StringBuilder token = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (quoted) {
				token.append(c);
				quoted = c != '"';
			} else if (c == '"') {
				token.append(c);
				quoted = true;
			} else if (c == '#') {
				while (i + 1 < text.length() && text.charAt(i + 1) != '\n') {
					++i;
				}
			} else if (Character.isWhitespace(c)) {
				if (token.length() > 0) {
					tokens.add(token.toString());
					token.setLength(0);
				}
			} else {
				token.append(c);
			}
		}

		if (token.length() > 0) {
			tokens.add(token.toString());
		}

		return tokens;
	}

	static byte[] toBytes(String text) {
		return toBytes(tokens(text));
	}

	static byte[] toBytes(List<String> tokens) {
		SecureBuffer buffer = new SecureBuffer(65536);
		boolean inBits = false;
		for (String token : tokens) {
			boolean bits = token.startsWith("Bits:");
			if (bits && !inBits) {
				buffer.initBitPosition();
			} else if (!bits && inBits) {
				buffer.finishBitAccess();
			}

			inBits = bits;
			while (buffer.buffer.length - buffer.position < 8192) {
				byte[] larger = new byte[buffer.buffer.length * 2];
				System.arraycopy(buffer.buffer, 0, larger, 0, buffer.buffer.length);
				buffer.buffer = larger;
			}

			if (bits) {
				String[] parts = token.split(":");
				buffer.writeBits(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
			} else if (token.startsWith("\"")) {
				buffer.writeString(unquote(token));
			} else if (token.indexOf(':') < 0) {
				buffer.writeByte(Integer.parseInt(token));
			} else {
				write(buffer, token.substring(0, token.indexOf(':')), token.substring(token.indexOf(':') + 1));
			}
		}

		if (inBits) {
			buffer.finishBitAccess();
		}

		byte[] bytes = new byte[buffer.position];
		System.arraycopy(buffer.buffer, 0, bytes, 0, bytes.length);
		return bytes;
	}

	static String unquote(String token) {
		if (!token.startsWith("\"") || !token.endsWith("\"") || token.length() < 2) {
			throw new IllegalArgumentException("not a quoted string: " + token);
		}

		return token.substring(1, token.length() - 1);
	}

	static void write(SecureBuffer buffer, String name, String value) {
		try {
			for (Method method : SecureBuffer.class.getMethods()) {
				if (method.getName().equals("write" + name) && method.getParameterCount() == 1) {
					Class<?> type = method.getParameterTypes()[0];
					if (type == String.class) {
						method.invoke(buffer, value.equals("null") ? null : unquote(value));
					} else if (type == long.class) {
						method.invoke(buffer, Long.parseLong(value));
					} else {
						method.invoke(buffer, Integer.parseInt(value));
					}
					return;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(name + ":" + value, e);
		}

		throw new IllegalArgumentException("unknown field form: " + name);
	}
}
