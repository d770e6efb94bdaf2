// Stand-in for the stats/notice server, which is not part of the app: GameEngine.ConnectStatsSvr
// connects to it (setting "statsHost"/"statsPort", default 127.0.0.1:8001) and StatsReceiveTask hands
// what it sends to GameEngine.GetMessage. It accepts the client's 12-char hello and answers with
// 129-char frames: type 1 = a notice (text from [1]), type 2 = the ad type in [1], then closes the
// connection. Every byte is below 0x80, so the client's GBK reader sees one char per byte.
// Start it in-process with new StatsStandIn(port, notice, adType) (port 0 = any free port).
package net.melsalia.doudizhu;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StatsStandIn implements Runnable {
	final ServerSocket server;
	final String notice;
	final int adType;
	/** The hello of the last client, once it has come. */
	public volatile byte[] hello;

	public StatsStandIn(int port, String notice, int adType) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		this.notice = notice;
		this.adType = adType;
		new Thread(this).start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void run() {
		while (true) {
			try (Socket s = server.accept()) {
				byte[] h = new byte[12];
				new DataInputStream(s.getInputStream()).readFully(h);
				hello = h;
				OutputStream out = s.getOutputStream();
				byte[] text = notice.getBytes(StandardCharsets.US_ASCII);
				out.write(frame(1, text));
				out.write(frame(2, new byte[] {(byte) adType}));
				out.flush();
			} catch (IOException e) {
				if (server.isClosed())
					return;
			}
		}
	}

	static byte[] frame(int type, byte[] body) {
		byte[] f = new byte[129];
		f[0] = (byte) type;
		System.arraycopy(body, 0, f, 1, Math.min(body.length, 120));
		return f;
	}

	public void stop() throws IOException {
		server.close();
	}
}
