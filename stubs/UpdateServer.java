import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Part of the server stand-in (see README): the update server. It answers the client's group
 * requests (ArchiveRequests: an archive byte and a group short; the answer is an int length and
 * the data) from the folder cache/ of its data folder, read again for each request:
 * cache/&lt;archive&gt;/&lt;group&gt;[-&lt;name&gt;]/&lt;file&gt;[-&lt;name&gt;].txt holds one file in ByteScript text
 * form. A group's data is its files in id order, each an int length and its bytes; group N of
 * archive 255 is the index of archive N, laid out as CacheEntryData reads it.
 */
public class UpdateServer {

	static ServerSocket start(int port, File data) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		File cache = new File(data, "cache");
		new Thread(() -> {
			try {
				while (true) {
					Socket client = server.accept();
					Thread connection = new Thread(() -> serve(client, cache));
					connection.setDaemon(true);
					connection.start();
				}
			} catch (IOException e) {
				// closed
			}
		}, "update server").start();
		return server;
	}

	static void serve(Socket client, File cache) {
		try (Socket socket = client) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			while (true) {
				int archive = in.readUnsignedByte();
				int group = in.readUnsignedShort();
				byte[] data = archive == 255 ? index(new File(cache, "" + group)) : group(find(new File(cache, "" + archive), group));
				System.out.println("update server: archive " + archive + " group " + group + ", " + data.length + " bytes");
				out.writeInt(data.length);
				out.write(data);
				out.flush();
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			System.out.println("update server: " + e);
		}
	}

	/**
	 * The entries of a folder sorted by their id, the number their name starts with.
	 */
	static File[] entries(File folder) {
		File[] entries = folder.listFiles((dir, name) -> name.matches("\\d+([-.].*)?"));
		if (entries == null) {
			return new File[0];
		}

		Arrays.sort(entries, Comparator.comparingInt(UpdateServer::id));
		return entries;
	}

	static int id(File entry) {
		return Integer.parseInt(entry.getName().split("[-.]")[0]);
	}

	static String name(File entry) {
		String name = entry.getName().replaceFirst("\\.txt$", "");
		return name.contains("-") ? name.substring(name.indexOf('-') + 1) : "";
	}

	static File find(File archive, int group) {
		for (File entry : entries(archive)) {
			if (id(entry) == group) {
				return entry;
			}
		}

		return new File(archive, "" + group);
	}

	static byte[] group(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (File file : entries(folder)) {
			byte[] data = ByteScript.toBytes(Files.readString(file.toPath()));
			out.writeInt(data.length);
			out.write(data);
		}

		return bytes.toByteArray();
	}

	static byte[] index(File archive) throws IOException {
		File[] groups = entries(archive);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(groups.length == 0 ? 0 : id(groups[groups.length - 1]) + 1);
		out.writeShort(groups.length);
		for (File group : groups) {
			out.writeShort(id(group));
			out.writeInt(CacheHandle.version(group(group)));
			writeName(out, group);
			File[] files = entries(group);
			out.writeShort(files.length);
			for (File file : files) {
				out.writeShort(id(file));
				writeName(out, file);
			}
		}

		return bytes.toByteArray();
	}

	static void writeName(DataOutputStream out, File entry) throws IOException {
		out.write(name(entry).getBytes("windows-1252"));
		out.write(0);
	}
}
