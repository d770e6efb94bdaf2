// Stand-in for the update server, which is not part of the app: UpdateCheckThread reads the update
// information from it (setting "updateUrl", default http://127.0.0.1:8002/update.txt) and
// DoudizhuActivity.downloadApk fetches the new package. It serves /update.txt (three lines:
// version, description, download address) and /game.apk (the given bytes) on 127.0.0.1.
// Start it in-process with new UpdateStandIn(port, version, description, apk) (port 0 = any free port).
package net.melsalia.doudizhu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateStandIn {
	final HttpServer server;
	final String base;

	public UpdateStandIn(int port, int version, String description, byte[] apk) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		byte[] info = (version + "\n" + description + "\n" + base + "/game.apk\n").getBytes(StandardCharsets.UTF_8);
		server.createContext("/update.txt", ex -> send(ex, info));
		server.createContext("/game.apk", ex -> send(ex, apk));
		server.start();
	}

	/** The address of the update information, for the "updateUrl" setting. */
	public String url() {
		return base + "/update.txt";
	}

	static void send(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
