// Stand-in for the game's server (accounts, login, rooms, tables), which is not part of the app.
// It speaks the wire format of net.melsalia.doudizhu.NetClient on 127.0.0.1: accounts live in
// memory; each player sits at a table of his own with two server seats that bid and play by the
// app's own card rules (CardRules). Start it in-process with new StandInServer(port).start()
// (port 0 = any free port) and stop(), or from the command line:
// java -cp target/classes net.melsalia.doudizhu.StandInServer [port].
package net.melsalia.doudizhu;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StandInServer implements Runnable {
	static final String[] ROOMS = {"新手场", "初级场", "中级场", "高级场"};
	static final int[] ROOM_MIN = {0, 1000, 5000, 20000};
	static final int[] ROOM_BASE = {10, 50, 200, 1000};
	static final int[] PRIZE = {1000, 1200, 1500, 1800, 2200, 2500, 3000};
	static final String[] BOTS = {"阿宝", "小芳"};
	// the lobby answers a login, seat or leave request after a moment, as a server across a network does
	static final int LOBBY_DELAY = 300;
	// and a move at the table a little later, after the client has read its own table again
	static final int MOVE_DELAY = 50;
	static final int START_COINS = 5000, TASK_ROUNDS = 20, TASK_COINS = 2000, VIDEO_COINS = 1000, TURN_SECONDS = 20;

	final ServerSocket server;
	final Map<String, Account> accounts = new HashMap<>();
	final List<Player> players = new ArrayList<>();
	final Random random = new Random();
	/** Milliseconds a server seat waits before it moves. */
	public int botDelay = 800;

	public StandInServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public StandInServer start() {
		Thread t = new Thread(this, "stand-in server");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
		synchronized (this) {
			for (Player p : players)
				p.close();
		}
	}

	public void run() {
		while (!server.isClosed()) {
			try {
				Thread t = new Thread(new Player(server.accept()));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
			}
		}
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8300);
		System.out.println("stand-in server on 127.0.0.1:" + s.getPort());
		s.run();
	}

	static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	static long today() {
		return LocalDate.now().toEpochDay();
	}

	static class Account {
		String name, pwd, info;
		int sex, coins = START_COINS, streak, rounds;
		long lastDay, prizeDay, roundsDay, videoDay;
	}

	static int[] arr(List<Integer> cards) {
		int[] a = new int[cards.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = cards.get(i);
		return a;
	}

	static List<Integer> list(int[] cards) {
		List<Integer> l = new ArrayList<>();
		for (int c : cards)
			l.add(c);
		return l;
	}

	// ---- one connection ----

	class Player implements Runnable {
		final Socket socket;
		DataInputStream in;
		DataOutputStream out;
		Account account;
		int room = -1, kind;
		Table table;

		Player(Socket s) {
			socket = s;
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		public void run() {
			synchronized (StandInServer.this) {
				players.add(this);
			}
			try {
				in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				while (true) {
					String p = in.readUTF();
					String body = p.substring(1);
					switch (p.charAt(0)) {
					case 'Q': quickRegister(); break;
					case 'E': register(body.split("\0", -1)); break;
					case 'L': login(body.charAt(0), body.substring(2).split("\0", -1)); break;
					case 'F': message(body.toCharArray()); break;
					}
				}
			} catch (IOException e) {
			} finally {
				synchronized (StandInServer.this) {
					players.remove(this);
				}
				close();
			}
		}

		void send(char kind, String body) throws IOException {
			out.writeUTF(kind + body);
		}

		void frame(char[] f) throws IOException {
			send('F', new String(f));
		}

		char[] frame(int code) {
			char[] f = new char[129];
			f[0] = (char) code;
			return f;
		}

		void say(String text, int code) throws IOException {
			send('M', text);
			frame(frame(code));
		}

		Account newAccount(String name, String pwd) {
			Account a = new Account();
			a.name = name;
			a.pwd = pwd;
			accounts.put(name, a);
			return a;
		}

		void regReply(Account a) throws IOException {
			char[] f = frame(1);
			a.name.getChars(0, a.name.length(), f, 1);
			a.pwd.getChars(0, a.pwd.length(), f, 21);
			frame(f);
		}

		void quickRegister() throws IOException {
			Account a;
			synchronized (StandInServer.this) {
				String name;
				do {
					name = "ddz" + (10000 + random.nextInt(90000));
				} while (accounts.containsKey(name));
				a = newAccount(name, Integer.toString(100000 + random.nextInt(900000)));
			}
			regReply(a);
		}

		void register(String[] f) throws IOException {
			Account a = null;
			synchronized (StandInServer.this) {
				if (!accounts.containsKey(f[0])) {
					a = newAccount(f[0], f[1]);
					a.info = f[2];
					a.sex = Integer.parseInt(f[3]);
				}
			}
			if (a == null)
				say("用户名已经被注册，请换一个。", 0);
			else
				regReply(a);
		}

		void login(char kind, String[] f) throws IOException {
			pause(LOBBY_DELAY);
			Account a;
			boolean inUse = false;
			synchronized (StandInServer.this) {
				a = accounts.get(f[0]);
				for (Player p : players)
					inUse |= p.account != null && p.account == a;
			}
			char[] w = frame('w');
			if (a == null || !a.pwd.equals(f[1])) {
				w[1] = 3;
				send('M', "用户名或者密码错误。");
			} else if (inUse) {
				w[1] = 1;
				send('M', "已经登录的账号。");
			} else {
				account = a;
				this.kind = kind;
				long day = today();
				a.streak = a.lastDay == day ? a.streak : a.lastDay == day - 1 ? Math.min(a.streak + 1, 7) : 1;
				a.lastDay = day;
				w = frame('f');
				w[107] = (char) (a.prizeDay == day ? 0 : a.streak);
				for (int k = 0; k < 7; k++)
					w[108 + k] = (char) (PRIZE[k] / 100);
				send('I', Integer.toString(a.coins));
				frame(w);
				task();
				rooms();
				return;
			}
			frame(w);
			socket.shutdownOutput();			// a failed login is hung up
		}

		void task() throws IOException {
			if (account.roundsDay != today())
				account.rounds = 0;
			send('T', new String(new char[] {TASK_ROUNDS, TASK_COINS, (char) account.rounds, (char) (account.videoDay == today() ? 1 : 0), VIDEO_COINS}));
			frame(frame(14));
		}

		void rooms() throws IOException {
			char[] online = new char[ROOMS.length + 1];
			synchronized (StandInServer.this) {
				for (Player p : players)
					if (p.account != null) {
						online[0]++;
						if (p.room >= 0)
							online[p.room + 1]++;
					}
			}
			send('R', String.join("\0", ROOMS));
			send('O', new String(online));
			frame(frame('q'));
		}

		void message(char[] m) throws IOException {
			if (account == null)
				return;
			if (m[0] == 'p' || m[0] == 'f')
				pause(LOBBY_DELAY);
			switch (m[0]) {
			case 'k':
				if (m[1] < ROOMS.length)
					room = m[1];
				break;
			case 'p':
				if (room < 0)
					say("坐下游戏失败", 'g');
				else if (account.coins < ROOM_MIN[room])
					frame(frame('u'));
				else {
					table = new Table(this);
					send('N', account.name + "\0" + BOTS[0] + "\0" + BOTS[1]);
					table.state();
					char[] p = frame('p');
					p[3] = 1;
					frame(p);
					frame(frame(12));
					frame(frame(9));
				}
				break;
			case 'f':
				table = null;
				rooms();
				break;
			case 3: {
				char[] c = frame(5);
				c[1] = 1;
				c[2] = m[1];
				frame(c);
				break;
			}
			case 8:
				if (m[3] == 1)
					claimTask();
				else
					claim(m[3] == 3);
				break;
			default:
				if (table != null)
					table.human(m);
			}
		}

		/** The rounds task's claim button (8 with [3]=1): pays once the rounds are played, then counts anew. */
		void claimTask() throws IOException {
			if (account.roundsDay != today() || account.rounds < TASK_ROUNDS) {
				say("还没有完成任务。", 'd');
				return;
			}
			account.rounds -= TASK_ROUNDS;
			account.coins += TASK_COINS;
			send('I', Integer.toString(account.coins));
			say("您已经成功领取" + TASK_COINS + "游戏币任务奖励!", 'd');
			task();
		}

		void claim(boolean video) throws IOException {
			long day = today();
			char[] f = frame('~');
			if (video ? account.videoDay == day : account.prizeDay == day) {
				say("今天已经领取过了。", 'd');
				return;
			}
			if (video) {
				account.videoDay = day;
				account.coins += VIDEO_COINS;
				f[3] = 4;
			} else {
				account.prizeDay = day;
				account.coins += PRIZE[Math.max(account.streak, 1) - 1];
			}
			send('I', Integer.toString(account.coins));
			frame(f);
		}
	}

	// ---- a table: seat 0 is the player, 1 and 2 are server seats; turns go 0, 1, 2 ----

	class Table {
		final Player player;
		int status, landlord = -1, base, turn = -1, firstBidder, multiplier = 1, passCount, hands, lastSeat = -1;
		CardRules.Play last;						// the play to beat, null when leading
		final List<List<Integer>> hand = new ArrayList<>();
		final List<Integer> bottom = new ArrayList<>();
		final int[] bids = {9, 9, 9}, plays = new int[3], curr = new int[3], total = {0, START_COINS, START_COINS};
		final boolean[] dao = new boolean[3], passed = new boolean[3];
		final List<List<Integer>> shown = new ArrayList<>();
		boolean ready, gu;
		int grabber;

		Table(Player p) {
			player = p;
			gu = p.kind == 1;
			for (int s = 0; s < 3; s++) {
				hand.add(new ArrayList<>());
				shown.add(new ArrayList<>());
			}
		}

		int rel(int seat) {
			return seat < 0 ? 0 : seat + 1;
		}

		void deal() {
			grabber = -1;
			List<Integer> deck = new ArrayList<>();
			for (int c = 1; c <= 54; c++)
				deck.add(c);
			Collections.shuffle(deck, random);
			for (int s = 0; s < 3; s++) {
				hand.set(s, list(CardRules.sort(arr(deck.subList(s * 17, s * 17 + 17)))));
				shown.get(s).clear();
				bids[s] = 9;
				dao[s] = passed[s] = false;
				plays[s] = curr[s] = 0;
			}
			bottom.clear();
			bottom.addAll(deck.subList(51, 54));
			status = 2;
			landlord = -1;
			base = 0;
			multiplier = 1;
			last = null;
			lastSeat = -1;
			firstBidder = turn = random.nextInt(3);
		}

		int strength(int s) {
			return CardRules.strength(arr(hand.get(s)));
		}

		int maxBid() {
			int m = 0;
			for (int b : bids)
				if (b != 9 && b > m)
					m = b;
			return m;
		}

		void bid(int s, int v) {
			bids[s] = gu && v > 0 ? 3 : v;
			turn = (s + 1) % 3;
			if (gu && v > 0) {				// called the landlord: the others may grab
				landlord = s;
				status = 6;
			} else if (v == 3 || turn == firstBidder) {
				int m = maxBid();
				if (m == 0) {
					deal();				// nobody bid: deal again
					return;
				}
				for (int k = 0; k < 3; k++)
					if (bids[k] == m)
						landlord = k;
				lord();
			}
		}

		void lord() {
			base = gu ? 3 : maxBid();
			hand.get(landlord).addAll(bottom);
			hand.set(landlord, list(CardRules.sort(arr(hand.get(landlord)))));
			status = 3;
			turn = (landlord + 1) % 3;
		}

		/** GameView's grab round: each of the two other seats once; the last to grab is landlord. */
		void grab(int s, boolean yes) {
			if (yes) {
				multiplier *= 2;
				grabber = s;
			}
			turn = (s + 1) % 3;
			if (bids[turn] == 3) {
				if (grabber >= 0)
					landlord = grabber;
				lord();
			}
		}

		void dao(int s, boolean yes) throws IOException {
			dao[s] = yes;
			if (yes) {
				multiplier *= 2;
				if (s != 0) {
					char[] f = player.frame(13);
					f[4] = f[6] = 1;
					player.frame(f);
				}
			}
			turn = (s + 1) % 3;
			if (turn == landlord) {
				status = 4;
				passCount = 2;
			}
		}

		/** Plays cards (empty: pass) for a seat whose move was checked. */
		void play(int s, List<Integer> cards) {
			for (int k = 0; k < 3; k++)
				if (passCount >= 2 || k == s) {		// a new round clears the table
					shown.get(k).clear();
					passed[k] = false;
				}
			passed[s] = cards.isEmpty();
			if (cards.isEmpty()) {
				passCount++;
				if (passCount >= 2)
					last = null;
			} else {
				last = CardRules.parse(arr(cards));
				lastSeat = s;
				passCount = 0;
				plays[s]++;
				if (last.type == CardRules.BOMB || last.type == CardRules.SUPPER)
					multiplier *= 2;
				hand.get(s).removeAll(cards);
				shown.get(s).addAll(cards);
			}
			turn = (s + 1) % 3;
			if (hand.get(s).isEmpty())
				finish(s);
		}

		void finish(int winner) {
			boolean lordWins = winner == landlord;
			if (lordWins ? plays[(landlord + 1) % 3] + plays[(landlord + 2) % 3] == 0 : plays[landlord] == 1)
				multiplier *= 2;		// spring
			int unit = ROOM_BASE[player.room] * base * multiplier;
			for (int s = 0; s < 3; s++) {
				curr[s] = (s == landlord ? 2 * unit : -unit) * (lordWins ? 1 : -1);
				if (s == 0)
					curr[s] = Math.max(curr[s], -player.account.coins);
				total[s] += curr[s];
			}
			player.account.coins += curr[0];
			if (player.account.roundsDay != today()) {
				player.account.roundsDay = today();
				player.account.rounds = 0;
			}
			player.account.rounds++;
			status = 5;
			turn = -1;
			ready = false;
			hands++;
		}

		/** The server seats move until it is the player's turn or the hand is over. */
		void bots() throws IOException {
			while ((status >= 2 && status <= 4 || status == 6) && turn > 0) {
				pause(botDelay);
				int s = turn;
				int power = strength(s);
				if (status == 6) {
					grab(s, power >= 8);
				} else if (status == 2) {
					int v = gu ? (power >= 6 ? 3 : 0) : power >= 9 ? 3 : power >= 7 ? 2 : power >= 5 ? 1 : 0;
					bid(s, v > maxBid() ? v : 0);
				} else if (status == 3) {
					dao(s, s != landlord && power >= 8);
				} else {
					play(s, choose(s));
				}
				state();
			}
		}

		/** Plays out when it can; else the lowest play that leads or beats, but not over a partner. */
		List<Integer> choose(int s) {
			int[] h = arr(hand.get(s));
			CardRules.Play p = last == null ? CardRules.lead(h) : null;
			if (last != null) {
				List<CardRules.Play> list = CardRules.follow(h, last);
				if (!list.isEmpty() && (s == landlord || lastSeat == landlord))
					p = list.get(0);
				for (CardRules.Play q : list)
					if (q.cards.length == h.length)
						p = q;
			}
			return p == null ? new ArrayList<>() : list(p.cards);
		}

		/** A move of the player: ready, bid, dao or play. */
		void human(char[] m) throws IOException {
			pause(MOVE_DELAY);
			if (m[0] == 'g' && (status == 0 || status == 5)) {
				ready = true;
				deal();
			} else if (turn != 0 || m[0] != 1 && m[0] != 2 && m[0] != 6) {
				return;
			} else if (m[0] == 1 && status == 6) {
				grab(0, m[3] == 1);
			} else if (m[0] == 1 && status == 2 && m[3] <= 3 && (m[3] == 0 || gu || m[3] > maxBid())) {
				bid(0, m[3]);
			} else if (m[0] == 6 && status == 3) {
				dao(0, m[3] == 1);
			} else if (m[0] == 2 && status == 4) {
				List<Integer> cards = new ArrayList<>();
				for (int i = 0; i < m[3]; i++)
					cards.add((int) m[4 + i]);
				if (cards.isEmpty() ? passCount < 2
						: hand.get(0).containsAll(cards) && CardRules.beats(CardRules.parse(arr(cards)), last))
					play(0, cards);
			}
			state();		// a refused move gets the table back
			bots();
		}

		/** Sends the table to the player: clock, scores, card counter, table state, then frame 2. */
		void state() throws IOException {
			Player p = player;
			p.send('K', String.valueOf((char) (turn >= 0 ? TURN_SECONDS : 0)));
			StringBuilder c = new StringBuilder();
			char[] jpq = new char[21];
			for (int s = 0; s < 3; s++) {
				c.append(curr[s]).append(',').append(s == 0 ? p.account.coins : total[s]).append(',');
				if (s > 0)
					for (int card : hand.get(s))
						jpq[CardRules.rank(card)]++;
			}
			jpq[19] += 3;
			jpq[20] += 3;
			p.send('C', c.toString());
			p.send('J', new String(jpq));
			StringBuilder g = new StringBuilder("\0\0\0");
			for (int s = 0; s < 3; s++)
				g.append((char) 1).append((char) (s == 0 ? (ready ? 1 : 0) : 1)).append((char) (s == 0 ? 0 : 1));
			g.append((char) status).append((char) rel(landlord)).append((char) base).append((char) rel(turn))
					.append((char) (status == 5 ? 1 : 0));
			for (int s = 0; s < 3; s++) {
				g.append((char) hand.get(s).size()).append((char) (dao[s] ? 1 : 0));
				for (int card : hand.get(s))
					g.append((char) (s == 0 || status == 5 ? card : 0));
			}
			g.append((char) (status >= 3 ? 1 : 0));
			for (int i = 0; i < 3; i++)
				g.append((char) (status >= 3 ? bottom.get(i) : 0));
			for (int s = 0; s < 3; s++)
				g.append((char) bids[s]);
			g.append((char) (last == null ? 0 : last.point)).append((char) (last == null ? 0 : last.cards.length))
					.append((char) (last == null ? 0 : last.type)).append((char) passCount).append('\0')
					.append((char) (gu ? Integer.numberOfTrailingZeros(multiplier) + 1 : multiplier)).append((char) hands).append((char) (status == 4 ? rel(turn) : status == 5 ? rel(lastSeat) : 0));
			for (int s = 0; s < 3; s++) {
				g.append((char) (status == 4 && passed[s] ? 0 : 1)).append((char) shown.get(s).size());
				for (int card : shown.get(s))
					g.append((char) card);
			}
			char[] visible = new char[19], enabled = new char[19];
			if (status == 0 || status == 5) {
				visible[0] = enabled[0] = (char) (ready ? 0 : 1);
			} else if (turn == 0 && (status == 6 || status == 2 && gu)) {
				int b = status == 6 ? 1 : 3;			// GameView: 1 grab, 2 no; 3 call, 4 no
				visible[b] = visible[b + 1] = enabled[b] = enabled[b + 1] = 1;
			} else if (turn == 0 && status == 2) {
				for (int b = 1; b <= 4; b++) {
					visible[b] = 1;
					enabled[b] = (char) (b == 4 || b > maxBid() ? 1 : 0);
				}
			} else if (turn == 0 && status == 3) {
				visible[13] = visible[14] = enabled[13] = enabled[14] = 1;
			} else if (turn == 0 && status == 4) {
				visible[5] = visible[6] = visible[7] = enabled[5] = enabled[7] = 1;
				enabled[6] = (char) (passCount < 2 ? 1 : 0);
			}
			g.append(visible).append(enabled).append(new char[120]);
			p.send('G', g.toString());
			p.frame(p.frame(2));
			if (status == 5) {
				p.send('I', Integer.toString(p.account.coins));
				p.frame(p.frame(10));
				p.task();
			}
		}
	}
}
