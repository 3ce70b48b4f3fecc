import com.sun.net.httpserver.HttpServer;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's server (see README), on this machine's loopback; no game rules, it only
 * carries bytes. Its parts start from settings (system properties):
 * <ul>
 * <li>the world list over HTTP on worldlist.port (43595) at /worlds: one world, "id flags host;",
 * its id the game port less 40000 (the client's port is id + 40000), flags world.flags (0), host
 * the setting host (localhost);</li>
 * <li>the game server on game.port (43594): to each client it sends the handshake (the Short
 * player.index, 1), then replays the packet script named by the first argument
 * (stubs/data/start.packets), and prints every packet the client sends.</li>
 * <li>the update server on update.port (43596), serving the cache content of the folder data
 * (stubs/data) from its cache subfolder (see UpdateServer).</li>
 * </ul>
 * A packet script has one packet a line: the delay in ms before it, the ServerPacket field name or
 * id, then the payload in ByteScript tokens; the opcode and length field are written here.
 */
public class StandInServer {

	record Packet(long delay, ServerPacket type, byte[] payload) {
	}

	public static void main(String[] args) throws IOException {
		File data = new File(System.getProperty("data", "stubs/data"));
		UpdateServer.start(Integer.getInteger("update.port", 43596), data);
		List<Packet> script = readScript(Files.readAllLines(Path.of(args.length > 0 ? args[0] : "stubs/data/start.packets")));
		ServerSocket game = gameServer(Integer.getInteger("game.port", 43594), Integer.getInteger("player.index", 1), script);
		HttpServer worlds = worldList(Integer.getInteger("worldlist.port", 43595), System.getProperty("host", "localhost"), game.getLocalPort(), Integer.getInteger("world.flags", 0));
		System.out.println("game server on port " + game.getLocalPort() + ", world list at http://" + System.getProperty("host", "localhost") + ":" + worlds.getAddress().getPort() + "/worlds");
	}

	static List<Packet> readScript(List<String> lines) {
		List<Packet> script = new ArrayList<>();
		for (String line : lines) {
			List<String> tokens = ByteScript.tokens(line);
			if (!tokens.isEmpty()) {
				ServerPacket type = (ServerPacket) packet(ServerPacket.class, tokens.get(1));
				byte[] payload = ByteScript.toBytes(tokens.subList(2, tokens.size()));
				if (type.size >= 0 && payload.length != type.size) {
					throw new IllegalArgumentException(tokens.get(1) + " takes " + type.size + " bytes, not " + payload.length + ": " + line);
				}

				script.add(new Packet(Long.parseLong(tokens.get(0)), type, payload));
			}
		}

		return script;
	}

	/**
	 * The packet type, a static field of ServerPacket or SendingPacket, with this field name or id.
	 */
	static Object packet(Class<?> type, String nameOrId) {
		for (Field field : type.getDeclaredFields()) {
			Object value = value(field);
			if (field.getType() == type && (field.getName().equals(nameOrId) || nameOrId.equals(String.valueOf(id(value))))) {
				return value;
			}
		}

		throw new IllegalArgumentException("no " + type.getName() + " " + nameOrId);
	}

	static String name(Object packet) {
		for (Field field : packet.getClass().getDeclaredFields()) {
			if (value(field) == packet) {
				return field.getName();
			}
		}

		return "?";
	}

	static Object value(Field field) {
		try {
			field.setAccessible(true);
			return java.lang.reflect.Modifier.isStatic(field.getModifiers()) ? field.get(null) : null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static int id(Object packet) {
		try {
			return packet.getClass().getDeclaredField("id").getInt(packet);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static HttpServer worldList(int port, String host, int gamePort, int flags) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/worlds", exchange -> {
			byte[] body = ((gamePort - 40000) + " " + flags + " " + host + ";\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static ServerSocket gameServer(int port, int playerIndex, List<Packet> script) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					System.out.println("client connected from " + socket.getRemoteSocketAddress());
					new Thread(() -> printPackets(socket)).start();
					new Thread(() -> replay(socket, playerIndex, script)).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
		return server;
	}

	static void replay(Socket socket, int playerIndex, List<Packet> script) {
		try {
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeShort(playerIndex);
			for (Packet packet : script) {
				Thread.sleep(packet.delay());
				out.writeByte(packet.type().id);
				if (packet.type().size == -1) {
					out.writeByte(packet.payload().length);
				} else if (packet.type().size == -2) {
					out.writeShort(packet.payload().length);
				}

				out.write(packet.payload());
				out.flush();
				System.out.println("sent " + name(packet.type()) + " (" + packet.payload().length + " bytes)");
			}
		} catch (IOException | InterruptedException e) {
			System.out.println("replay ended: " + e);
		}
	}

	/**
	 * Prints each packet the client sends: its SendingPacket name and its payload's bytes.
	 */
	static void printPackets(Socket socket) {
		try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
			while (true) {
				int id = in.readUnsignedByte();
				SendingPacket type = (SendingPacket) packet(SendingPacket.class, String.valueOf(id));
				int size = type.size;
				if (size == -1) {
					size = in.readUnsignedByte();
				} else if (size == -2) {
					size = in.readUnsignedShort();
				}

				byte[] payload = new byte[size];
				in.readFully(payload);
				StringBuilder text = new StringBuilder("client sent " + name(type) + " (" + id + "):");
				for (byte b : payload) {
					text.append(' ').append(b & 255);
				}

				System.out.println(text);
			}
		} catch (IOException | IllegalArgumentException e) {
			System.out.println("client gone: " + e);
		}
	}
}
