/*
 * Static rules with no state. rank maps a code to a value that can be compared, count builds a
 * per-rank tally, parse sorts a set of cards into a Play, and beats compares two Plays. find,
 * follow, lead and hint search a hand for legal plays and check each candidate by parsing it.
 * CardGame uses these to check seat 1's cards and to choose computer moves.
 */
package net.melsalia.doudizhu;

import java.util.ArrayList;
import java.util.List;

/**
 * 斗地主的牌型规则：牌型判断、比较大小、找出能出的牌。
 * Card codes are 1..54 as the views decode them (cardFromId / cardFromCode): rank 3..13, A = 14,
 * 2 = 16, small joker (53) = 19, big joker (54) = 20; suit = (code - 1) / 13. Type numbers are the
 * views' constants SINGLE .. BAP.
 */
final class CardRules {
	static final int SINGLE = 1, PAIR = 2, THREE = 3, TAS = 4, TAP = 5, PAIRLINE = 6, SINGLELINE = 7,
			THREELINE = 8, PLANESI = 9, PLANEP = 10, BOMB = 11, SUPPER = 12, BAP = 13;

	/** 一手牌：牌型、主牌点数（连牌取最小的点）、组数（连牌的长度）和牌 */
	static final class Play {
		int type, point, groups;
		int[] cards;

		Play(int type, int point, int groups, int[] cards) {
			this.type = type;
			this.point = point;
			this.groups = groups;
			this.cards = cards;
		}
	}

	static int rank(int code) {
		if (code == 53) return 19;
		if (code == 54) return 20;
		int r = code % 13;
		// Example: code 14 gives 14 % 13 = 1, an A with rank 14; code 28 gives 2, rank 16; code 26
		// gives 0, a K with rank 13. Ranks 15, 17 and 18 never occur.
		return r == 0 ? 13 : r == 1 ? 14 : r == 2 ? 16 : r;
	}

	/** 从大到小排列（先比点数，再比花色），与界面的 BigCard 相同 */
	static int[] sort(int[] cards) {
		int[] s = cards.clone();
		for (int i = 0; i < s.length; i++)
			for (int j = i + 1; j < s.length; j++)
				if (rank(s[j]) * 8 + (s[j] - 1) / 13 > rank(s[i]) * 8 + (s[i] - 1) / 13) {
					int t = s[i];
					s[i] = s[j];
					s[j] = t;
				}
		return s;
	}

	static int[] count(int[] cards) {
		int[] cnt = new int[21];
		for (int c : cards)
			cnt[rank(c)]++;
		return cnt;
	}

	/** 判断牌型，不是合法牌型返回 null */
	static Play parse(int[] cards) {
		int n = cards.length;
		if (n == 0) return null;
		int[] cnt = count(cards);
		int[] s = sort(cards);
		if (n == 2 && cnt[19] == 1 && cnt[20] == 1) return new Play(SUPPER, 20, 1, s);
		int lo = 20, hi = 0, kinds = 0, most = 0, mostRank = 0;
		// most and mostRank keep the last rank with the largest count, because >= lets a later tie
		// win.
		for (int r = 3; r <= 20; r++) {
			if (cnt[r] == 0) continue;
			kinds++;
			lo = Math.min(lo, r);
			hi = r;
			if (cnt[r] >= most) {
				most = cnt[r];
				mostRank = r;
			}
		}
		if (kinds == 1) {
			// With one distinct rank, 1 to 4 cards give SINGLE, PAIR, THREE or BOMB by count.
			int[] types = { 0, SINGLE, PAIR, THREE, BOMB };
			return new Play(types[n], lo, 1, s);
		}
		if (n == 4 && most == 3) return new Play(TAS, mostRank, 1, s);
		if (n == 5 && most == 3 && kinds == 2) return new Play(TAP, mostRank, 1, s);
		// Example: four 7s plus a 3 and a 9.
		if (n == 6 && most == 4) return new Play(BAP, mostRank, 1, s);
		// 连牌：每个点数张数相同、点数相连、最大不过 A
		boolean even = true;
		for (int r = lo; r <= hi; r++)
			if (cnt[r] != most) even = false;
		// hi <= 14 keeps 2 and jokers out of runs. A single triple was already caught by kinds ==
		// 1, so THREELINE needs no minimum; 333444 gives point 3 with 2 groups.
		if (even && hi <= 14) {
			if (most == 1 && kinds >= 5) return new Play(SINGLELINE, lo, kinds, s);
			if (most == 2 && kinds >= 3) return new Play(PAIRLINE, lo, kinds, s);
			if (most == 3) return new Play(THREELINE, lo, kinds, s);
		}
		// 飞机带翅膀：k 个相连的三张，带 k 张单牌或 k 个对子
		if (n % 4 == 0 && n >= 8) {
			// Example: 333 444 5 8 gives n = 8 and k = 2, and run finds start 3, so this is
			// PLANESI with point 3.
			int start = run(cnt, n / 4, false);
			if (start > 0) return new Play(PLANESI, start, n / 4, s);
		}
		if (n % 5 == 0 && n >= 10) {
			int k = n / 5, start = run(cnt, k, true);
			boolean pairs = start > 0;
			for (int r = 3; r <= 20 && pairs; r++)
				if ((r < start || r >= start + k) && cnt[r] != 0 && cnt[r] != 2) pairs = false;
			if (pairs) return new Play(PLANEP, start, k, s);
		}
		return null;
	}

	// 最高的 k 个相连三张（exact: 正好三张）的起点，没有返回 0
	private static int run(int[] cnt, int k, boolean exact) {
		// For k = 2 it tries 13..14 first, then 12..13, down to 3..4, so a run never reaches 2.
		for (int start = 14 - k + 1; start >= 3; start--) {
			boolean ok = true;
			for (int r = start; r < start + k; r++)
				if (exact ? cnt[r] != 3 : cnt[r] < 3) ok = false;
			if (ok) return start;
		}
		return 0;
	}

	/** play 能否压过 last（last 为 null 表示自己先出） */
	static boolean beats(Play play, Play last) {
		if (play == null) return false;
		// A rocket beats everything and nothing beats it; these checks come before bombs.
		if (last == null || play.type == SUPPER) return true;
		if (last.type == SUPPER) return false;
		if (play.type == BOMB) return last.type != BOMB || play.point > last.point;
		if (last.type == BOMB) return false;
		// Otherwise type and card count must match, so a 5-card straight cannot beat a 6-card one;
		// then the higher point wins.
		return play.type == last.type && play.cards.length == last.cards.length && play.point > last.point;
	}

	/**
	 * 手中某牌型、某组数、主牌点数大于 above 的出法，从小到大；拆开大牌组的排在后面。
	 */
	static List<Play> find(int[] hand, int type, int groups, int above) {
		List<Play> out = new ArrayList<Play>();
		int[] cnt = count(hand);
		// size is the cards per main rank, wing the cards per attached group and wings the number
		// of groups; BAP takes two singles.
		int size = type == SINGLE || type == SINGLELINE ? 1 : type == PAIR || type == PAIRLINE ? 2
				: type == BOMB || type == BAP ? 4 : 3;
		int wing = type == TAS || type == PLANESI || type == BAP ? 1 : type == TAP || type == PLANEP ? 2 : 0;
		int wings = type == BAP ? 2 : groups;
		// Pass 0 uses ranks whose count equals size, pass 1 splits a larger group and pass 2
		// splits a four.
		for (int broken = 0; broken <= 2; broken++) {
			// Runs stop at A (14); single groups may go up to the big joker (20).
			for (int start = above + 1; start + groups - 1 <= (groups > 1 ? 14 : 20); start++) {
				int cost = 0;
				boolean ok = true;
				for (int r = start; r < start + groups; r++) {
					if (cnt[r] < size) ok = false;
					else if (cnt[r] > size) cost = Math.max(cost, cnt[r] == 4 ? 2 : 1);
				}
				if (!ok || cost != broken) continue;
				List<Integer> cards = new ArrayList<Integer>();
				int[] used = new int[21];
				for (int r = start; r < start + groups; r++)
					take(hand, r, size, cards, used);
				if (wing > 0 && !addWings(hand, cnt, used, wing, wings, cards)) continue;
				int[] c = new int[cards.size()];
				for (int i = 0; i < c.length; i++)
					c[i] = cards.get(i);
				Play p = parse(c);
				// Re-parsing checks each candidate; any whose wings change the type or point is
				// dropped.
				if (p != null && p.type == type && p.point == start) out.add(p);
			}
		}
		return out;
	}

	// 带的牌：不用主牌的点，优先张数少、点数小的；单牌第二轮可再带同点的一张
	private static boolean addWings(int[] hand, int[] cnt, int[] used, int wing, int wings, List<Integer> cards) {
		boolean[] main = new boolean[21];
		for (int r = 3; r <= 20; r++)
			main[r] = used[r] > 0;
		// Singles get two rounds: round 0 takes one card of a rank, round 1 a second card of a
		// rank already used once. Pairs get only round 0.
		for (int round = 0; round < 3 - wing && wings > 0; round++)
			for (int have = 1; have <= 4 && wings > 0; have++)
				for (int r = 3; r <= 20 && wings > 0; r++)
					if (cnt[r] == have && !main[r] && used[r] == round && cnt[r] - used[r] >= wing) {
						take(hand, r, wing, cards, used);
						wings--;
					}
		return wings == 0;
	}

	private static void take(int[] hand, int r, int n, List<Integer> cards, int[] used) {
		int skip = used[r];
		// Scans from the end of the hand and skips cards of this rank already taken, so repeat
		// calls never reuse a card.
		for (int i = hand.length - 1; i >= 0 && n > 0; i--)
			if (rank(hand[i]) == r) {
				if (skip > 0) {
					skip--;
					continue;
				}
				cards.add(hand[i]);
				used[r]++;
				n--;
			}
	}

	/** 能压过 last 的所有出法：同牌型从小到大，然后炸弹，最后王炸 */
	static List<Play> follow(int[] hand, Play last) {
		List<Play> out = new ArrayList<Play>();
		if (last.type == SUPPER) return out;
		if (last.type != BOMB) out.addAll(find(hand, last.type, last.groups, last.point));
		// Against a non-bomb any bomb counts (above 0); against a bomb only higher ones do.
		out.addAll(find(hand, BOMB, 1, last.type == BOMB ? last.point : 0));
		int[] cnt = count(hand);
		if (cnt[19] == 1 && cnt[20] == 1) out.add(parse(new int[] { 54, 53 }));
		return out;
	}

	/** 提示：能出的第 idx 种（先出时最小的一组），out[0] 张数，out[1..] 牌；没有能出的返回 0 */
	static int hint(int[] hand, Play last, int idx, char[] out) {
		List<Play> list = new ArrayList<Play>();
		if (last != null) list = follow(hand, last);
		else if (hand.length > 0) list.add(lead(hand));
		if (list.isEmpty()) return 0;
		// idx keeps growing and modulo wraps it: with 3 options, idx 4 gives the second.
		int[] c = list.get(idx % list.size()).cards;
		out[0] = (char) c.length;
		for (int i = 0; i < c.length; i++)
			out[i + 1] = (char) c[i];
		return 1;
	}

	/** 先出时出最小的一组：能一次出完就出完；否则从最小的点起，顺子、连对、三带、对子或单张 */
	static Play lead(int[] hand) {
		Play all = parse(hand);
		if (all != null) return all;
		int[] cnt = count(hand);
		int low = 0;
		// Lowest rank not held as a four; a hand of only fours goes to the bomb branch.
		for (int r = 3; r <= 20 && low == 0; r++)
			if (cnt[r] > 0 && cnt[r] < 4) low = r;
		if (low == 0) return find(hand, BOMB, 1, 0).get(0);
		int len = 0;
		while (low + len <= 14 && cnt[low + len] > 0 && cnt[low + len] < 4) len++;
		if (len >= 5) return find(hand, SINGLELINE, len, low - 1).get(0);
		len = 0;
		while (low + len <= 14 && cnt[low + len] >= 2 && cnt[low + len] < 4) len++;
		if (len >= 3) return find(hand, PAIRLINE, len, low - 1).get(0);
		if (cnt[low] == 3) {
			for (int type : new int[] { TAS, TAP })
				for (Play p : find(hand, type, 1, low - 1))
					if (p.point == low && rank(p.cards[0]) < 16) return p;
			return find(hand, THREE, 1, low - 1).get(0);
		}
		return find(hand, cnt[low] == 2 ? PAIR : SINGLE, 1, low - 1).get(0);
	}

	/** 牌力：王、2、A 和炸弹，用来决定叫分、抢地主和加倍 */
	static int strength(int[] hand) {
		int[] cnt = count(hand);
		// Example: the big joker, two 2s and one A score 4 + 2 * 2 + 1 = 9, the ddz threshold for
		// bidding 3.
		int s = cnt[20] * 4 + cnt[19] * 3 + cnt[16] * 2 + cnt[14];
		for (int r = 3; r <= 16; r++)
			if (cnt[r] == 4) s += 4;
		return s;
	}
}
