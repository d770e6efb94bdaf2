/*
 * Plain unit tests of CardRules. cards turns ranks into card codes; parse names a play's type and
 * point; beats compares two plays; follow lists a hand's answers to a play in order; lead picks an
 * opening play. Every hand is built through cards, so the codes it makes are the ones
 * CardRules.rank reads back.
 */
package net.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** The card-type rules the offline engine plays by (CardRules): each type, beating, following, leading. */
public class CardRulesTest {

	/** Card codes for ranks (3..13, A = 14, 2 = 16, jokers 19 and 20), each repeat of a rank in the next suit. */
	private static int[] cards(int... ranks) {
		// used[] counts copies per rank, so each copy lands 13 codes further on. For example,
		// cards(14, 14, 5) gives 1, 14 and 5. A rank may appear at most four times and a joker
		// only once.
		int[] codes = new int[ranks.length];
		int[] used = new int[21];
		for (int i = 0; i < ranks.length; i++) {
			int r = ranks[i];
			int base = r == 19 ? 53 : r == 20 ? 54 : r == 14 ? 1 : r == 16 ? 2 : r;
			codes[i] = base + 13 * used[r]++;
		}
		return codes;
	}

	private static void assertType(int type, int point, int... ranks) {
		// assertType suits only hands that form a type; for any other hand parse returns null,
		// which the next test checks.
		CardRules.Play p = CardRules.parse(cards(ranks));
		assertEquals("type of " + java.util.Arrays.toString(ranks), type, p.type);
		assertEquals("point of " + java.util.Arrays.toString(ranks), point, p.point);
	}

	@Test
	public void parseNamesEveryType() {
		// The point is what a play compares on: the rank of a single, pair, three or bomb; the
		// three's or four's rank when it carries kickers; the lowest rank of a straight or plane;
		// and 20 for the rocket.
		assertType(CardRules.SINGLE, 19, 19);
		assertType(CardRules.PAIR, 16, 16, 16);
		assertType(CardRules.THREE, 5, 5, 5, 5);
		assertType(CardRules.BOMB, 9, 9, 9, 9, 9);
		assertType(CardRules.SUPPER, 20, 19, 20);
		assertType(CardRules.TAS, 5, 9, 5, 5, 5);
		assertType(CardRules.TAP, 5, 9, 5, 9, 5, 5);
		assertType(CardRules.BAP, 7, 7, 7, 3, 7, 7, 12);
		assertType(CardRules.SINGLELINE, 10, 14, 13, 12, 11, 10);
		assertType(CardRules.PAIRLINE, 3, 3, 3, 4, 4, 5, 5);
		assertType(CardRules.THREELINE, 13, 13, 13, 13, 14, 14, 14);
		assertType(CardRules.PLANESI, 3, 3, 3, 3, 4, 4, 4, 9, 13);
		assertType(CardRules.PLANEP, 3, 3, 3, 3, 4, 4, 4, 9, 9, 13, 13);
		// groups counts the rank steps of a run: five for 3 to 7.
		assertEquals(5, CardRules.parse(cards(3, 4, 5, 6, 7)).groups);
	}

	@Test
	public void parseRefusesWhatNoTypeNames() {
		assertNull(CardRules.parse(cards(5, 6)));
		assertNull(CardRules.parse(cards(11, 12, 13, 14, 16))); // a straight stops at A
		assertNull(CardRules.parse(cards(3, 4, 5, 6)));
		assertNull(CardRules.parse(cards(3, 3, 5, 5)));
		assertNull(CardRules.parse(cards(3, 3, 4, 4))); // pair straight needs three pairs
		assertNull(CardRules.parse(cards(5, 5, 5, 9, 10)));
		// The threes and fives are not neighbours because 4 lies between them, so this is no
		// plane.
		assertNull(CardRules.parse(cards(3, 3, 3, 5, 5, 5, 9, 13))); // the threes of a plane are in a row
		assertNull(CardRules.parse(new int[0]));
	}

	@Test
	public void beatingNeedsSameTypeAndLengthHigherOrABombOrTheRocket() {
		CardRules.Play pair8 = CardRules.parse(cards(8, 8)), pair9 = CardRules.parse(cards(9, 9));
		CardRules.Play line3 = CardRules.parse(cards(3, 4, 5, 6, 7)), line4 = CardRules.parse(cards(4, 5, 6, 7, 8, 9));
		CardRules.Play bomb3 = CardRules.parse(cards(3, 3, 3, 3)), bomb16 = CardRules.parse(cards(16, 16, 16, 16));
		CardRules.Play rocket = CardRules.parse(cards(19, 20));
		// A null previous play means leading, which any play beats; a null play never beats
		// anything.
		assertTrue(CardRules.beats(pair8, null));
		assertTrue(CardRules.beats(pair9, pair8));
		assertFalse(CardRules.beats(pair8, pair9));
		// An equal point does not beat.
		assertFalse(CardRules.beats(pair8, CardRules.parse(cards(8, 8))));
		assertFalse(CardRules.beats(CardRules.parse(cards(14)), pair8));
		// Straights of different lengths never compare, even when the longer one is higher.
		assertFalse(CardRules.beats(line4, line3)); // longer straight
		// A bomb beats any non-bomb, a higher bomb beats a lower one, and the rocket beats all.
		assertTrue(CardRules.beats(bomb3, line4));
		assertTrue(CardRules.beats(bomb16, bomb3));
		assertFalse(CardRules.beats(bomb3, bomb16));
		assertFalse(CardRules.beats(pair9, bomb3));
		assertTrue(CardRules.beats(rocket, bomb16));
		assertFalse(CardRules.beats(bomb16, rocket));
		assertFalse(CardRules.beats(null, pair8));
	}

	@Test
	public void followAndLeadPickPlaysFromTheHand() {
		// Beating a 7: whole singles from low to high, then a split pair, then bombs, the rocket last.
		List<CardRules.Play> f = CardRules.follow(cards(20, 19, 11, 8, 8, 6, 6, 6, 6, 4), CardRules.parse(cards(7)));
		assertEquals(11, f.get(0).point);
		assertEquals(8, f.get(3).point);
		assertEquals(CardRules.BOMB, f.get(4).type);
		assertEquals(CardRules.SUPPER, f.get(f.size() - 1).type);
		assertEquals(6, f.size());
		// Nothing beats the rocket, so follow returns an empty list.
		assertTrue(CardRules.follow(cards(20, 16, 16, 3), CardRules.parse(cards(19, 20))).isEmpty());
		// three with one takes a lone card, not one out of a pair
		CardRules.Play tas = CardRules.follow(cards(13, 13, 9, 9, 9, 6, 4, 4), CardRules.parse(cards(8, 8, 8, 3))).get(0);
		assertEquals(6, CardRules.rank(tas.cards[3]));
		// leading: the whole hand if it is one play, else the lowest group (straight, three with one, pair)
		assertEquals(CardRules.TAP, CardRules.lead(cards(11, 11, 9, 9, 9)).type);
		// 3 to 7 is a straight, the lowest group in this hand.
		assertEquals(CardRules.SINGLELINE, CardRules.lead(cards(13, 9, 9, 7, 6, 5, 4, 3)).type);
		CardRules.Play three = CardRules.lead(cards(16, 13, 13, 8, 5, 5, 5));
		assertEquals(CardRules.TAS, three.type);
		assertEquals(5, three.point);
		// With no straight or three, the pair of fours goes first.
		assertEquals(CardRules.PAIR, CardRules.lead(cards(14, 9, 4, 4)).type);
	}
}
