/*
 * Runs an HttpServer on loopback with a 404 answer that has a body and a 503 answer with none. It
 * checks that HttpResponse reads the status and body of each. It also checks that
 * client.readWorlds turns the failure status and its body into an IOException message.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.jupiter.api.Test;

class HttpResponseTest {

	@Test
	void errorStatusIsReadWithAndWithoutABody() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/missing", exchange -> {
			byte[] body = "no such\nworld".getBytes();
			exchange.sendResponseHeaders(404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/broken", exchange -> {
			// A length of -1 sends the headers with no body, which getBody must read as an empty
			// string.
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://localhost:" + server.getAddress().getPort();
			HttpResponse response = new HttpResponse((HttpURLConnection) new URL(base + "/missing").openConnection());
			assertEquals(404, response.getResponseCode());
			// The body's newline is gone, so the lines are joined with no separator.
			assertEquals("no suchworld", response.getBody());
			IOException error = assertThrows(IOException.class, () -> client.readWorlds(base + "/missing"));
			assertTrue(error.getMessage().endsWith("status 404: no suchworld"));
			response = new HttpResponse((HttpURLConnection) new URL(base + "/broken").openConnection());
			assertEquals(503, response.getResponseCode());
			assertEquals("", response.getBody());
		} finally {
			// Runs even when an assertion fails, so the port is released.
			server.stop(0);
		}
	}
}
