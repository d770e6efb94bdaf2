/*
 * open runs on the single io thread: it closes the old socket, joins the old receive thread and
 * connects with a 3 s timeout. It then clears the stored packets and sends the first packet, while
 * the caller blocks on the future. recvmsg runs on the receive loop's thread and files frames and
 * state under this object's monitor; getmsgbuf and the getters read them from other threads.
 * table, netcheckplaycard and hintgivecard decode the 'G' table state for CardRules.
 */
package net.melsalia.doudizhu;

import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 联网客户端。GameEngine 的网络 native 方法都交给这里，两套（gu 与 ddz）共用一条连接。
 * The server address is the setting "serverHost"/"serverPort" in the "doudizhu" preferences
 * (default 127.0.0.1:8300).
 * Wire format: each packet is one DataOutputStream.writeUTF string whose first char is its kind.
 * From the server: 'F' + a 129-char message frame (handed to the receive loop by getmsgbuf);
 * every other kind is state that is kept until the next packet of that kind: 'M' message text,
 * 'R' room names ('\0' between them), 'O' online counts ([0] total, [k+1] room k), 'N' the three
 * seat names (self, next, previous; '\0' between them), 'I' own coins, 'T' task values,
 * 'G' table state (the netgetgameinfo layout), 'C' six scores (',' between them), 'J' card
 * counter by point, 'K' seconds left on the turn clock. A register reply is a frame: [0]=1 ok,
 * [1..20] account, [21..32] password.
 * To the server: 'F' + a 129-char frame, 'L' login (kind, channel, name '\0' password),
 * 'Q' quick register, 'E' register (name, password, info, sex; '\0' between them).
 * Writes run on one background thread, because the views send from the UI thread. A new
 * connection closes the old one and waits for its receive loop to finish.
 */
final class NetClient {
	final GameEngine engine;
	/**
	 * A single thread, so connects and writes run one at a time in submission order.
	 */
	private final ExecutorService io = Executors.newSingleThreadExecutor();
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	/**
	 * state and frames are guarded by this object's monitor; socket, in and out are not.
	 */
	private final HashMap<Character, String> state = new HashMap<Character, String>();
	private final ArrayList<char[]> frames = new ArrayList<char[]>();
	/**
	 * The absolute wall-clock time in ms when the turn clock reaches zero, set by each 'K' packet.
	 */
	private volatile long turnEnd = 0;
	private volatile Thread reader;			//接收线程，换连接时等它结束
	int channel = 0;

	NetClient(GameEngine gameEngine) {
		engine = gameEngine;
	}

	// 连接服务器并发出第一个包，成功返回1
	private int open(final String first) {
		try {
			// get() blocks the caller until the connect and first write finish. Any exception,
			// including the 3000 ms connect timeout, returns 0.
			return io.submit(() -> {
				// Closing makes the old reader's readUTF fail so recvmsg returns -1; joining then
				// waits for that thread to end before new streams replace in.
				close();
				if (reader != null)
					reader.join();
				SharedPreferences cfg = engine.context.getSharedPreferences("doudizhu", 0);
				Socket s = new Socket();
				s.connect(new InetSocketAddress(cfg.getString("serverHost", "127.0.0.1"),
						cfg.getInt("serverPort", 8300)), 3000);
				// Cleared under the monitor, so getters never mix the previous connection's
				// packets with the new ones.
				synchronized (this) {
					state.clear();
					frames.clear();
				}
				socket = s;
				in = new DataInputStream(s.getInputStream());
				out = new DataOutputStream(s.getOutputStream());
				out.writeUTF(first);
				return 1;
			}).get();
		} catch (Exception e) {
			return 0;
		}
	}

	private void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (Exception e) {
		}
	}

	int login(String usr, String pwd, int kind) {
		return open("L" + (char) kind + (char) channel + usr + '\0' + pwd);
	}

	int quickreg() {
		return open("Q");
	}

	int reginfo(String usr, String pwd, String info, char sex) {
		// The sex char is written as its decimal number, so char 1 becomes "1".
		return open("E" + usr + '\0' + pwd + '\0' + info + '\0' + (int) sex);
	}

	int sendmsg(char[] msg) {
		// Built on the caller's thread from exactly 129 chars, so msg must be at least that long;
		// later changes to msg do not alter the packet.
		final String p = "F" + String.valueOf(msg, 0, 129);
		// Write errors are dropped, and the call returns 1 whether or not the packet goes out.
		io.execute(() -> {
			try {
				out.writeUTF(p);
			} catch (Exception e) {
			}
		});
		return 1;
	}

	int disconnect() {
		io.execute(this::close);
		return 1;
	}

	// 阻塞读包，直到收到一个消息帧；返回这个包的长度，连接断开返回-1
	int recvmsg(char[] buf) {
		// Recorded so the next open can wait for this thread.
		reader = Thread.currentThread();
		try {
			while (true) {
				String p = in.readUTF();
				if (p.charAt(0) == 'F') {
					char[] f = p.substring(1).toCharArray();
					synchronized (this) {
						frames.add(f);
					}
					// The copy is cut to buf's length, while the frame queued for getmsgbuf keeps
					// its full length.
					System.arraycopy(f, 0, buf, 0, Math.min(f.length, buf.length));
					// Always above 0 for a frame: a 130-char packet returns 132.
					return p.length() + 2;
				}
				synchronized (this) {
					state.put(p.charAt(0), p.substring(1));
				}
				if (p.charAt(0) == 'K')
					turnEnd = System.currentTimeMillis() + p.charAt(1) * 1000L;
			}
		} catch (Exception e) {
			return -1;
		}
	}

	// 注册结果：收到回复返回1，buf[0]==1 表示成功；连接失败返回-1
	int recvregmsg(char[] buf) {
		// reader is cleared so a later open does not join this thread, which is not a receive
		// loop.
		int r = recvmsg(buf) > 0 ? 1 : -1;
		reader = null;
		disconnect();
		return r;
	}

	// [0]=帧数，第i帧在 [1+129i..]
	synchronized int getmsgbuf(char[] buf) {
		int n = 0;
		// Moves the oldest frames first while another 129-char slot fits. A 1000-char buffer takes
		// at most 7 (1+129*7 = 904); the rest stay queued for the next call.
		while (!frames.isEmpty() && 1 + 129 * (n + 1) <= buf.length) {
			System.arraycopy(frames.remove(0), 0, buf, 1 + 129 * n, 129);
			n++;
		}
		buf[0] = (char) n;
		return n;
	}

	synchronized String get(char kind) {
		String s = state.get(kind);
		// A kind not yet received reads as "".
		return s == null ? "" : s;
	}

	// 把一种状态的字符复制到 buf，返回个数
	int copy(char kind, char[] buf) {
		String s = get(kind);
		int n = Math.min(s.length(), buf.length);
		s.getChars(0, n, buf, 0);
		return n;
	}

	int copy(char kind, int[] buf) {
		String s = get(kind);
		int n = Math.min(s.length(), buf.length);
		for (int i = 0; i < n; i++)
			buf[i] = s.charAt(i);
		return n;
	}

	String getmessage() {
		return get('M');
	}

	int getroominfo(char[] buf) {
		// The -1 limit keeps trailing empty names, so "a\0b\0" counts 3 rooms and "" counts 0.
		buf[0] = (char) (get('R').length() == 0 ? 0 : get('R').split("\0", -1).length);
		return buf[0];
	}

	String getroomname(int room) {
		return get('R').split("\0", -1)[room];
	}

	String getplayername(int seat) {
		// Two extra NULs guarantee at least three entries: "me" gives "me", "", "".
		String[] names = (get('N') + "\0\0").split("\0", -1);
		return names[seat];
	}

	int getmyinfo() {
		return get('I').length() == 0 ? 0 : Integer.parseInt(get('I'));
	}

	int getscore(int[] buf) {
		// Parsing stops at the first empty entry; a non-number throws NumberFormatException.
		String[] s = get('C').split(",");
		for (int i = 0; i < s.length && i < buf.length && s[i].length() > 0; i++)
			buf[i] = Integer.parseInt(s[i]);
		return 1;
	}

	int netgetgameinfo(char[] buf) {
		for (int i = 0; i < 3; i++)
			engine.playerNames[i] = getplayername(i);
		return copy('G', buf);
	}

	// 联网时的游戏状态，getgameinfo 的格式：[0] 状态，[1] 地主，[2] 底分，[5] 底牌标志，[6..8] 底牌
	int getgameinfo(char[] b) {
		char[] g = new char[1000];
		copy('G', g);
		// From index 17 the state holds three seat blocks, each a card count, one more char and
		// that many cards. Counts 17, 17 and 20 move j to 17+19+19+22 = 77, where the four chars
		// copied to b[5..8] start.
		int j = 17;
		for (int s = 1; s <= 3; s++)
			j += 2 + g[j];
		b[0] = g[12];
		b[1] = g[13];
		b[2] = g[14];
		System.arraycopy(g, j, b, 5, 4);
		return 1;
	}

	// 从牌桌信息取出自己的手牌，返回要压的牌（先出时为 null）
	private CardRules.Play table(List<Integer> hand) {
		char[] g = new char[1000];
		copy('G', g);
		int j = 17;
		for (int s = 1; s <= 3; s++) {
			// Only seat 1's cards go into hand; the other seats are only skipped.
			for (int i = 0; i < g[j] && s == 1; i++)
				hand.add((int) g[j + 2 + i]);
			j += 2 + g[j];
		}
		// Seven chars past the seat blocks start the last-play block: [0] is passed to Play, [1]
		// is the card count and [2] is the type. No Play is built when [3] is 2 or more or the
		// type is 0.
		j += 7;
		int type = g[j + 2], n = g[j + 1];
		// Groups follow from the card count: a 6-card PAIRLINE gives 3, an 8-card PLANESI gives 2,
		// and every other type gives 1.
		int groups = type == CardRules.SINGLELINE ? n : type == CardRules.PAIRLINE ? n / 2 : type == CardRules.THREELINE
				? n / 3 : type == CardRules.PLANESI ? n / 4 : type == CardRules.PLANEP ? n / 5 : 1;
		return g[j + 3] >= 2 || type == 0 ? null : new CardRules.Play(type, g[j], groups, new int[n]);
	}

	// 联网时检查出牌：in[0] 张数，in[1..] 牌，张数 0 表示不出；能出返回1
	int netcheckplaycard(char[] in) {
		CardRules.Play last = table(new ArrayList<Integer>());
		// Passing is accepted only when there is a play to answer; passing while leading returns
		// 0.
		if (in[0] == 0)
			return last == null ? 0 : 1;
		int[] cards = new int[in[0]];
		for (int i = 0; i < cards.length; i++)
			cards[i] = in[i + 1];
		return CardRules.beats(CardRules.parse(cards), last) ? 1 : 0;
	}

	// 联网时的提示：out[0] 张数，out[1..] 牌；没有能出的返回0
	int hintgivecard(char[] out) {
		List<Integer> h = new ArrayList<Integer>();
		CardRules.Play last = table(h);
		int[] hand = new int[h.size()];
		for (int i = 0; i < hand.length; i++)
			hand[i] = h.get(i);
		return CardRules.hint(hand, last, 0, out);
	}

	// 倒计时剩余秒数
	int ontime() {
		long left = turnEnd - System.currentTimeMillis();
		// Rounds up to whole seconds: 1500 ms left gives 2, and 0 or less gives 0.
		return left <= 0 ? 0 : (int) ((left + 999) / 1000);
	}
}
