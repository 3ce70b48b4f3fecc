/*
 * Runs the client's start path against local servers: a game socket that replays a scripted packet
 * and an HTTP world list pointing at it; the client reads the worlds, chooses one, connects and
 * polls handlePackets until the packet's ground item appears. A second test checks that resize
 * writes its packet and resizes the rasterizer.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.ServerSocket;
import java.util.List;
import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void dispatchHandsAStandInPacketToItsHandler() throws Exception {
		ServerSocket game = StandInServer.gameServer(0, 7, StandInServer.readScript(List.of("0 SEND_GROUND_ITEM LEShort:995 ShortA:10 ByteA:53")));
		HttpServer worlds = StandInServer.worldList(0, "localhost", game.getLocalPort(), 0);
		try {
			// The world id is derived from the game socket's port minus 40000 before the world
			// list is read.
			client.worldId = game.getLocalPort() - 40000;
			client.connect(client.chooseWorld(client.readWorlds("http://localhost:" + worlds.getAddress().getPort() + "/worlds")));
			assertEquals(7, client.localPlayerIndex);
			// Polls for up to five seconds, sleeping 10 ms between passes, since packets arrive
			// asynchronously.
			long end = System.currentTimeMillis() + 5000;
			while (client.groundItemsDeque[0][3][5] == null && System.currentTimeMillis() < end) {
				client.handlePackets();
				Thread.sleep(10);
			}

			Item item = (Item) client.groundItemsDeque[0][3][5].first();
			assertEquals(995, item.id);
			assertEquals(10, item.amount);
		} finally {
			client.connection.close();
			game.close();
			worlds.stop(0);
		}
	}

	@Test
	void resizeSendsTheCanvasSize() {
		// Rewinds the outgoing buffer so the resize packet starts at position 0.
		client.connection.buffer.position = 0;
		Settings.windowMode = 2;
		client.resize(800, 600);
		SecureBuffer sent = new SecureBuffer(client.connection.buffer.buffer);
		assertEquals(SendingPacket.RESIZE_PACKET.id, sent.readByte());
		assertEquals(2, sent.readByte());
		assertEquals(800, sent.readShort());
		assertEquals(600, sent.readShort());
		// Nothing else was written after the four fields.
		assertEquals(sent.position, client.connection.buffer.position);
		// The rasterizer's pixel array now matches the new 800 by 600 size.
		assertEquals(800 * 600, Rasterizer2D.pixels.length);
	}
}
