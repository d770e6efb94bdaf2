/*
 * Runs a whole three-seat deal in Java behind synchronized entry points. newgame and newplay deal,
 * the push methods and checkplaycard apply seat 1's actions only on its turn, ontimer moves a
 * computer seat, and the get methods copy state into caller buffers. All state lives in these
 * fields and changes only under the object's lock, so concurrent callers never see a half-applied
 * move. The phase moves 2, then 6 in one rule set, then 3, 4 and 5 through bid, grab, landlord,
 * dao, play or pass, and over. savegame and loadgame write and read the same fields.
 */
package net.melsalia.doudizhu;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 单机斗地主的牌局（GameEngine 的单机 native 方法交给这里）。
 * Two rule sets: ddz = false is GameView's (call landlord 3/0, grab in state 6, double in state 3);
 * ddz = true is DdzGameView's (bid 1-3, dao in state 3). Seats are relative: 1 = the player,
 * 2 = the next seat (E), 3 = W; turns go 1 -> 2 -> 3. Seats 2 and 3 are computer players, moved
 * one action per ontimer call. The buffers are filled in the layouts the views read.
 */
final class CardGame {
	private final GameEngine engine;
	private final boolean ddz;
	private final Random rnd = new Random();

	int state;                          // 0 未开始 2 叫分 3 倒/加倍 4 出牌 5 结束 6 抢地主
	int[][] hand = new int[4][];        // 各家手牌，从大到小
	int[] bottom = new int[3];          // 底牌
	/**
	 * owner is the landlord seat (0 until one is chosen), base the bid value, first the seat that
	 * bid first this deal, bidder the current landlord candidate, and doubles how many times the
	 * stake doubled.
	 */
	int owner, base, turn, first, bidder, doubles;
	int[] bid = new int[4];             // 叫分，9 = 还没叫
	int[] grab = new int[4];            // 抢地主 0 还没有 1 抢 2 不抢
	int[] dao = new int[4];             // 倒/加倍 0 还没有 1 是 2 否
	CardRules.Play last;                // 要压的牌，null = 先出
	/**
	 * actor is the seat that acted last; passCount counts passes since the last real play, and 2
	 * means the trick is over.
	 */
	int actor, passCount;
	int[][] shown = new int[4][];       // 桌上各家这一轮出的牌，null = 没有，长度 0 = 不出
	int[] score = new int[4], total = new int[4];
	int[] ids = new int[3];             // 三家的头像
	/**
	 * good asks the next deal to give seat 1 a four of a kind; changed makes ontimer report one
	 * redraw after a new deal.
	 */
	boolean good, changed;
	/**
	 * Index of the next hint option; nextTurn resets it whenever the turn changes.
	 */
	int hintIdx;
	List<Integer> sounds = new ArrayList<Integer>();

	CardGame(GameEngine engine, boolean ddz) {
		this.engine = engine;
		this.ddz = ddz;
	}

	static int next(int seat) {
		// Example: 1 -> 2, 2 -> 3, and 3 -> 3 % 3 + 1 = 1.
		return seat % 3 + 1;
	}

	/* ---------------- 发牌 ---------------- */

	synchronized int newgame(char[] info) {
		for (int s = 1; s <= 3; s++)
			total[s] = 100;
		return newplay(info);
	}

	synchronized int newplay(char[] info) {
		List<Integer> deck = new ArrayList<Integer>();
		for (int c = 1; c <= 54; c++)
			deck.add(c);
		Collections.shuffle(deck, rnd);
		// Deck indexes 17 and up belong to seats 2 and 3 and the bottom. Each card of rank r there
		// is swapped with the next index j in seat 1's range 0..16 that is not already r, so all
		// four copies end up with seat 1. Example: copies of 9 at 3, 20, 40 and 52 move to 0, 1
		// and 2 when those are not 9s. r runs 3..14, so twos and jokers are never chosen.
		if (good) { // 好牌：把某个点的四张都换到玩家手里
			good = false;
			int r = 3 + rnd.nextInt(12);
			for (int i = 17, j = 0; i < 54; i++)
				if (CardRules.rank(deck.get(i)) == r) {
					while (CardRules.rank(deck.get(j)) == r) j++;
					Collections.swap(deck, i, j);
				}
		}
		for (int s = 1; s <= 3; s++) {
			int[] h = new int[17];
			// Seat s takes deck indexes (s - 1) * 17 to (s - 1) * 17 + 16; indexes 51 to 53 become
			// the bottom.
			for (int i = 0; i < 17; i++)
				h[i] = deck.get((s - 1) * 17 + i);
			hand[s] = CardRules.sort(h);
			bid[s] = 9;
			grab[s] = dao[s] = score[s] = 0;
			shown[s] = null;
		}
		for (int i = 0; i < 3; i++)
			bottom[i] = deck.get(51 + i);
		state = 2;
		owner = base = bidder = doubles = actor = passCount = 0;
		last = null;
		// The first bidder is random, and bidding ends when the turn would come back round to
		// first.
		first = turn = 1 + rnd.nextInt(3);
		changed = true;
		return 1;
	}

	/* ---------------- 叫分、抢地主、倒牌 ---------------- */

	void bid(int seat, int value) {
		if (ddz) {
			// In ddz a bid must beat the current base and be at most 3; anything else counts as 0,
			// a pass.
			if (value <= base || value > 3) value = 0;
			bid[seat] = value;
			if (value > 0) {
				base = value;
				bidder = seat;
			}
			// A 3 ends bidding at once. Otherwise, when the next seat would be first, the highest
			// bidder becomes landlord if anyone bid, else the cards are redealt. Example: first =
			// 2 with bids 2:1, 3:0, 1:2; after seat 1, next is 2 = first and base is 2, so seat 1
			// is landlord.
			if (value == 3 || next(seat) == first && base > 0) landlord(bidder);
			else if (next(seat) == first) newplay(null); // 都不叫，重新发牌
			else turn = next(seat);
		} else {
			// In this rule set any positive value is a call stored as 3; base stays 3, and later
			// grabs raise doubles instead.
			bid[seat] = value > 0 ? 3 : 0;
			sound(value > 0 ? 15 : 16);
			if (value > 0) { // 叫地主，其余两家可以抢
				base = 3;
				bidder = seat;
				state = 6;
				turn = next(seat);
			} else if (next(seat) == first) newplay(null);
			else turn = next(seat);
		}
	}

	void grab(int seat, int value) {
		grab[seat] = value == 1 ? 1 : 2;
		sound(value == 1 ? 17 : 18);
		if (value == 1) {
			// Each grab doubles the stake and makes the grabber the landlord candidate.
			doubles++;
			bidder = seat;
		}
		// Grabbing ends when the turn would come back to the seat that called, so the caller never
		// answers a grab.
		if (next(seat) == caller()) landlord(bidder);
		else turn = next(seat);
	}

	// 抢地主一圈回到叫地主的人为止
	private int caller() {
		int caller = 0;
		for (int s = 1; s <= 3; s++)
			if (bid[s] == 3) caller = s;
		return caller;
	}

	void landlord(int seat) {
		owner = seat;
		int[] h = new int[20];
		// The landlord's 17 cards and the 3 bottom cards are merged and re-sorted into a 20-card
		// hand.
		System.arraycopy(hand[seat], 0, h, 0, 17);
		System.arraycopy(bottom, 0, h, 17, 3);
		hand[seat] = CardRules.sort(h);
		state = 3;
		// The doubling round starts at the seat after the landlord and ends in dao on reaching the
		// landlord again.
		turn = next(owner);
	}

	void dao(int seat, int value) {
		dao[seat] = value == 1 ? 1 : 2;
		sound(value == 1 ? 19 : 20);
		if (value == 1) doubles++;
		// Only farmers answer. Example: owner 3, so seats 1 and 2 answer, and then next(2) = 3
		// ends the round.
		if (next(seat) != owner) {
			turn = next(seat);
			return;
		}
		state = 4; // 地主先出
		turn = owner;
		// Set as if both other seats had passed; last is still null, so the landlord leads
		// anything.
		passCount = 2;
	}

	/* ---------------- 出牌 ---------------- */

	void play(int seat, CardRules.Play p) {
		List<Integer> rest = new ArrayList<Integer>();
		// Each played card is removed once by value; Integer.valueOf makes remove take an object
		// rather than an index. The kept order leaves the hand sorted.
		for (int c : hand[seat])
			rest.add(c);
		for (int c : p.cards)
			rest.remove(Integer.valueOf(c));
		hand[seat] = new int[rest.size()];
		for (int i = 0; i < rest.size(); i++)
			hand[seat][i] = rest.get(i);
		shown[seat] = p.cards;
		last = p;
		actor = seat;
		passCount = 0;
		// Bombs and rockets double the stake.
		if (p.type == CardRules.BOMB || p.type == CardRules.SUPPER) doubles++;
		// Emptying a hand ends the deal at once, and over leaves turn at 0.
		if (hand[seat].length == 0) over(seat);
		else nextTurn();
	}

	void pass(int seat) {
		shown[seat] = new int[0];
		actor = seat;
		// After two passes in a row the next seat is the one that played last, so clearing last
		// lets it lead anything.
		if (++passCount == 2) last = null; // 两家不要，上一手的人重新出
		nextTurn();
	}

	private void nextTurn() {
		turn = next(turn);
		// The seat whose turn begins has its previous table cards cleared.
		shown[turn] = null;
		hintIdx = 0;
	}

	// 一家出完：地主输赢两份，农民各一份
	private void over(int winner) {
		state = 5;
		turn = 0;
		// Stake is base * 2^doubles: base 3 with two doubles gives 12, so the landlord gains or
		// loses 24 and each farmer the opposite 12.
		int unit = base << doubles;
		for (int s = 1; s <= 3; s++) {
			score[s] = (s == owner ? 2 * unit : -unit) * (winner == owner ? 1 : -1);
			total[s] += score[s];
		}
	}

	/* ---------------- 电脑 ---------------- */

	synchronized int ontimer() {
		// changed is reported once and cleared; a return of 1 asks for a redraw.
		int ret = changed ? 1 : 0;
		changed = false;
		if (turn == 2 || turn == 3) {
			int[] h = hand[turn];
			int power = CardRules.strength(h);
			// Computer decisions use only CardRules.strength thresholds; for example, strength 7
			// bids 2 in ddz.
			if (state == 2 && ddz) bid(turn, power >= 9 ? 3 : power >= 7 ? 2 : power >= 5 ? 1 : 0);
			else if (state == 2) bid(turn, power >= 6 ? 3 : 0);
			else if (state == 6) grab(turn, power >= 8 ? 1 : 0);
			else if (state == 3) dao(turn, power >= 8 ? 1 : 0);
			else if (state == 4) {
				CardRules.Play p = choose(turn);
				if (p == null) pass(turn);
				else play(turn, p);
			} else return ret;
			// Any computer action counts as a change to redraw.
			ret = 1;
		}
		return ret;
	}

	// 先出出最小的一组；跟牌出最小的能压的牌，不压同伴，对手牌少了才用炸弹
	CardRules.Play choose(int seat) {
		int[] h = hand[seat];
		if (last == null) return CardRules.lead(h);
		List<CardRules.Play> list = CardRules.follow(h, last);
		// A play that empties the hand is taken first, even over a partner's cards.
		for (CardRules.Play p : list)
			if (p.cards.length == h.length) return p;
		// With no passes the cards came from two seats back; with one pass they came from the seat
		// after this one. Example: seat 3 moves after seat 1 played and seat 2 passed, so
		// passCount is 1 and from = next(3) = 1.
		int from = passCount == 0 ? next(next(seat)) : next(seat); // 出这手牌的人
		if (list.isEmpty() || seat != owner && from != owner) return null;
		CardRules.Play p = list.get(0);
		if (p.type == CardRules.BOMB || p.type == CardRules.SUPPER)
			return hand[from].length <= 5 ? p : null;
		return p;
	}

	/* ---------------- 玩家 ---------------- */

	synchronized int pushaskscore(int value) {
		// Returns 0 and changes nothing outside the bidding phase or off seat 1's turn.
		if (state != 2 || turn != 1) return 0;
		bid(1, value);
		return 1;
	}

	synchronized int pushqiang(int value) {
		if (state != 6 || turn != 1) return 0;
		grab(1, value);
		return 1;
	}

	synchronized int pushdaopai(int value) {
		if (state != 3 || turn != 1) return 0;
		dao(1, value);
		return 1;
	}

	/** in[0] 张数，in[1..] 牌；张数 0 表示不出。合法就出牌并返回 1 */
	synchronized int checkplaycard(char[] in, int n) {
		if (state != 4 || turn != 1) return 0;
		if (in[0] == 0) {
			// Passing is refused when seat 1 leads.
			if (last == null) return 0;
			pass(1);
			return 1;
		}
		int[] cards = new int[in[0]];
		List<Integer> rest = new ArrayList<Integer>();
		for (int c : hand[1])
			rest.add(c);
		for (int i = 0; i < cards.length; i++) {
			cards[i] = in[i + 1];
			// Removing from a copy of the hand rejects cards not held and the same card given
			// twice.
			if (!rest.remove(Integer.valueOf(cards[i]))) return 0;
		}
		CardRules.Play p = CardRules.parse(cards);
		// beats returns false for null, so a set that parse rejects is refused here too.
		if (!CardRules.beats(p, last)) return 0;
		play(1, p);
		return 1;
	}

	/** 提示：out[0] 张数，out[1..] 牌，再按一次换下一种出法；没有能出的返回 0 */
	synchronized int hintgivecard(char[] out) {
		if (state != 4 || turn != 1) return 0;
		// hintIdx++ makes repeated requests step through the options, and hint wraps the index
		// with modulo.
		return CardRules.hint(hand[1], last, hintIdx++, out);
	}

	synchronized int setgetgood(int n) {
		// Only 1 turns it on; the next newplay uses it and clears it.
		good = n == 1;
		return 1;
	}

	/* ---------------- 读状态 ---------------- */

	synchronized int getgameinfo(char[] b) {
		Arrays.fill(b, (char) 0);
		b[0] = (char) state;
		b[1] = (char) owner;
		b[2] = (char) base;
		if (owner > 0) {
			// Once a landlord exists, b[5] is set and b[6..8] hold the bottom cards.
			b[5] = 1;
			for (int i = 0; i < 3; i++)
				b[6 + i] = (char) bottom[i];
		}
		return 1;
	}

	synchronized int getplayerinfo(int seat, char[] b) {
		Arrays.fill(b, (char) 0);
		if (seat < 1 || seat > 3 || hand[seat] == null) return 0;
		b[0] = (char) hand[seat].length;
		for (int i = 0; i < hand[seat].length; i++)
			b[11 + i] = (char) hand[seat][i];
		return hand[seat].length;
	}

	synchronized int getdp(char[] b) {
		Arrays.fill(b, (char) 0);
		for (int i = 0; i < 3; i++)
			b[i] = (char) bottom[i];
		return 3;
	}

	synchronized int getgameplayinfo(char[] b) {
		Arrays.fill(b, (char) 0);
		if (last != null) {
			b[0] = (char) last.point;
			b[1] = (char) last.cards.length;
			b[2] = (char) last.type;
		}
		b[3] = (char) passCount;
		b[5] = (char) multiple();
		// 轮到玩家时是 1，否则是刚出过牌（或不出）的一家
		b[7] = (char) (turn == 1 ? 1 : actor);
		// From b[20] each seat writes a flag that is 0 only for a pass, the card count, the cards,
		// and outside ddz one doubled flag. Example in ddz: seat 1 passed, seat 2 shows card c,
		// seat 3 shows nothing, giving 0,0, 1,1,c, 1,0.
		int j = 20;
		for (int s = 1; s <= 3; s++) {
			int[] c = shown[s] == null ? new int[0] : shown[s];
			b[j++] = (char) (shown[s] != null && c.length == 0 ? 0 : 1);
			b[j++] = (char) c.length;
			for (int x : c)
				b[j++] = (char) x;
			if (!ddz) b[j++] = (char) (dao[s] == 1 ? 1 : 0);
		}
		return 1;
	}

	// ddz 显示倍数；GameView 显示 100 × 2^(b-1)，所以给加倍次数 + 1
	private int multiple() {
		// Example: doubles 2 gives 4 in ddz and 3 for GameView, which it shows as 100 × 4.
		return ddz ? 1 << doubles : doubles + 1;
	}

	synchronized int getgameaskscoreinfo(char[] b) {
		Arrays.fill(b, (char) 0);
		b[1] = (char) base;
		b[2] = (char) turn;
		b[3] = (char) (turn == 1 ? 1 : 0);
		for (int s = 1; s <= 3; s++)
			b[3 + s] = (char) bid[s];
		return 1;
	}

	synchronized int getgameqianginfo(char[] b) {
		Arrays.fill(b, (char) 0);
		b[1] = (char) multiple();
		b[2] = (char) turn;
		b[3] = (char) (turn == 1 ? 1 : 0);
		for (int s = 1; s <= 3; s++) {
			b[3 + s] = (char) (grab[s] == 1 ? 1 : 0);
			// b[8..10] become 2 once a seat has answered, whether it grabbed or not.
			b[7 + s] = (char) (grab[s] != 0 ? 2 : 0);
		}
		return 1;
	}

	synchronized int getdaopaiinfo(char[] b) {
		Arrays.fill(b, (char) 0);
		b[0] = (char) turn;
		b[1] = (char) state;
		b[3] = (char) (turn == 1 ? 1 : 0);
		for (int s = 1; s <= 3; s++) {
			// b[2] is set if any seat doubled.
			if (dao[s] == 1) b[2] = 1;
			b[3 + s] = (char) (dao[s] == 1 ? 1 : 0);
			if (!ddz) b[6 + s] = (char) (dao[s] != 0 ? 1 : 0);
		}
		if (!ddz) b[10] = (char) multiple();
		return 1;
	}

	/** [i] 显示，[i + 19] 可按，按钮 0..18 */
	synchronized int getgamebuttoninfo(char[] b) {
		Arrays.fill(b, (char) 0);
		if (turn != 1) return 1;
		if (state == 2 && ddz) {
			for (int i = 1; i <= 4; i++) {
				b[i] = 1;
				// In ddz, buttons 1 to 3 are pressable only above the current base and button 4
				// always; base 2 leaves 3 and 4 pressable.
				b[i + 19] = (char) (i == 4 || i > base ? 1 : 0);
			}
		} else if (state == 2) {
			b[3] = b[4] = b[22] = b[23] = 1;
		} else if (state == 6) {
			b[1] = b[2] = b[20] = b[21] = 1;
		} else if (state == 3) {
			b[13] = b[14] = b[32] = b[33] = 1;
		} else if (state == 4) {
			b[5] = b[6] = b[7] = b[24] = 1;
			// b[25] and b[26] are pressable only when following, matching checkplaycard's refusal
			// to pass on a lead.
			b[25] = b[26] = (char) (last != null ? 1 : 0);
		}
		return 1;
	}

	synchronized int getgamepalyerscore(int[] p) {
		for (int s = 1; s <= 3; s++) {
			// Pairs per seat: p[0] and p[1] are seat 1's last score and total, and so on, so p
			// needs 6 entries.
			p[2 * s - 2] = score[s];
			p[2 * s - 1] = total[s];
		}
		return 1;
	}

	synchronized int getplayerid(char[] b) {
		Arrays.fill(b, (char) 0);
		for (int i = 0; i < 3; i++)
			b[i] = (char) ids[i];
		return 1;
	}

	/** 一次取一个语音事件：15 叫地主 16 不叫 17 抢地主 18 不抢 19 加倍 20 不加倍 */
	synchronized int getsoundlist(char[] b) {
		if (sounds.isEmpty()) return 0;
		// Removes the oldest event, so events come out in order; the unboxed int is narrowed to
		// char.
		b[0] = (char) (int) sounds.remove(0);
		return 1;
	}

	private void sound(int id) {
		// Only the non-ddz rule set queues voice events.
		if (!ddz) sounds.add(id);
	}

	/* ---------------- 存档 ---------------- */

	private String file() {
		return ddz ? "ddzgame.dat" : "gugame.dat";
	}

	int haverec() {
		// A save counts as present if its file exists; the contents are not checked.
		return engine.context.getFileStreamPath(file()).exists() ? 1 : 0;
	}

	synchronized int savegame(char[] info) {
		try {
			DataOutputStream out = new DataOutputStream(engine.context.openFileOutput(file(), Context.MODE_PRIVATE));
			for (int i = 0; i < 3; i++)
				out.writeInt(ids[i] = info[i]);
			// This field order must match the reads in loadgame.
			int[] v = { state, owner, base, turn, first, bidder, doubles, actor, passCount };
			for (int x : v)
				out.writeInt(x);
			for (int s = 1; s <= 3; s++) {
				out.writeInt(bid[s]);
				out.writeInt(grab[s]);
				out.writeInt(dao[s]);
				out.writeInt(score[s]);
				out.writeInt(total[s]);
				write(out, hand[s]);
				write(out, shown[s]);
			}
			write(out, bottom);
			// Only last's cards are stored; loadgame rebuilds type and point by parsing them.
			write(out, last == null ? null : last.cards);
			out.close();
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	synchronized int loadgame() {
		try {
			DataInputStream in = new DataInputStream(engine.context.openFileInput(file()));
			for (int i = 0; i < 3; i++)
				ids[i] = in.readInt();
			state = in.readInt();
			owner = in.readInt();
			base = in.readInt();
			turn = in.readInt();
			first = in.readInt();
			bidder = in.readInt();
			doubles = in.readInt();
			actor = in.readInt();
			passCount = in.readInt();
			for (int s = 1; s <= 3; s++) {
				bid[s] = in.readInt();
				grab[s] = in.readInt();
				dao[s] = in.readInt();
				score[s] = in.readInt();
				total[s] = in.readInt();
				hand[s] = read(in);
				shown[s] = read(in);
			}
			// bottom is replaced by a new array of the saved length.
			bottom = read(in);
			int[] c = read(in);
			last = c == null ? null : CardRules.parse(c);
			in.close();
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	private static void write(DataOutputStream out, int[] a) throws IOException {
		// Length -1 stands for null, so an empty array (a pass) and no cards stay distinct after a
		// reload.
		out.writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (int x : a)
				out.writeInt(x);
	}

	private static int[] read(DataInputStream in) throws IOException {
		int n = in.readInt();
		// Any negative length reads back as null.
		if (n < 0) return null;
		int[] a = new int[n];
		for (int i = 0; i < n; i++)
			a[i] = in.readInt();
		return a;
	}
}
