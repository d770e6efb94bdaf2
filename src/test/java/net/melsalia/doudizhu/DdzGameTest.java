/*
 * Plays offline hands of the bid 1-3 game through DdzGameView, with the engine's CardGame stacked
 * so each hand takes a known course. Tests reach the table through the menu and the choose screen.
 * They write hands, turn and state into engine.ddzGame and call GetGameStatus so the view copies
 * them. The computer seats move only when the test calls OnTimer, except in the save test, which
 * fires the surface callbacks so the view's own timer and draw thread run.
 */
package net.melsalia.doudizhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

/** An offline hand in DdzGameView (bid 1-3, dao), and its save and restore through ChooseGameView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DdzGameTest {

	/** Menu -> single player (msg 19) -> the bid 1-3 game (msg 13); with a saved hand, answers the "continue?" dialog. */
	private static DdzGameView openDdz(DoudizhuActivity activity, Boolean resume) {
		// Each screen is polled until its loading flag clears, and only then tapped.
		MenuView menu = (MenuView) AppTestSupport.screen(activity);
		AppTestSupport.waitUntil("menu loaded", () -> !menu.loading);
		AppTestSupport.tapButton(menu, menu.ButtonArray.GetButton(0));
		ChooseGameView choose = (ChooseGameView) AppTestSupport.screen(activity);
		AppTestSupport.waitUntil("choice loaded", () -> !choose.loading);
		AppTestSupport.tapButton(choose, choose.ButtonArray.GetButton(1));
		// Pass null when no saved hand is expected. true answers the dialog with its positive
		// button, false with its negative one.
		if (resume != null) {
			clickDialog(resume ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
		}
		DdzGameView view = (DdzGameView) AppTestSupport.screen(activity);
		AppTestSupport.waitUntil("table loaded", () -> !view.loading);
		// One draw lays out the table's positions before the first touch.
		AppTestSupport.draw(view);
		return view;
	}

	private static void clickDialog(int which) {
		// With no dialog shown, the click throws a NullPointerException.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
	}

	/** What Android does when the table's surface appears or goes away (Robolectric's holder never calls back). */
	private static void surface(DdzGameView view, boolean created) {
		// The fake holder keeps the registered callbacks, so calling them here does what the
		// platform would do.
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getCallbacks()) {
			if (created) {
				c.surfaceCreated(view.getHolder());
			} else {
				c.surfaceDestroyed(view.getHolder());
			}
		}
	}

	private static boolean myTurnToPlay(DdzGameView view) {
		return view.gameStatus == DdzGameView.gsPlay && view.buttons.GetButton(5).Visibled && view.lastPlayer == 1;
	}

	/** Touches card i of the player's hand (1-based); a drag ends on card `to`. */
	private static void touchCards(DdzGameView view, int from, int to) {
		AppTestSupport.draw(view); // the draw thread lays the hand out before the player touches it
		// y is the middle of a card: the hand row starts SHEIGHT above the bottom edge.
		int y = view.nHeight - view.SHEIGHT + view.nCardHeight / 2;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cardX(view, from), y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, cardX(view, to), y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, cardX(view, to), y, 0));
	}

	private static int cardX(DdzGameView view, int i) {
		// Only a strip nCardBetween wide shows of each card except the last, which shows whole.
		// With nWeight 800, nCardWeight 70, nCardBetween 20 and 17 cards, z = (800 - 320 - 70) / 2
		// = 205. Card 1 is then tapped at 215 and card 17 at 205 + 320 + 35 = 560.
		int z = (view.nWeight - view.nCardBetween * (view.SPlayer.CardNum - 1) - view.nCardWeight) / 2;
		return z + (i - 1) * view.nCardBetween + (i == view.SPlayer.CardNum ? view.nCardWeight / 2 : view.nCardBetween / 2);
	}

	private static int[] cards(OwnerPlayer p) {
		int[] c = new int[p.CardNum];
		for (int i = 0; i < c.length; i++) {
			// Reads slots 1..CardNum and skips slot 0.
			c[i] = p.Card[i + 1].symbol;
		}
		return c;
	}

	@Test
	public void wholeHandFromDealThroughBidAndDaoToResultThenNextHand() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		DdzGameView view = openDdz(activity, null);
		assertEquals(17, view.SPlayer.CardNum);
		assertEquals(17, view.EPlayer.CardNum);
		assertEquals(17, view.WPlayer.CardNum);
		// a stacked deal: after the player's no call, E (four aces) bids 2 and W (jokers, 2s) 3; E decides the dao last
		int[][] deal = new int[5][17];
		int[] dealt = new int[5];
		// c runs over all 54 codes. 2s and jokers go to seat 3 and aces to seat 2. The other
		// ranks, counted by i, fill seat 1 with 17, seat 2 with 13 and seat 3 with 11. The last 3
		// go to pile 4, which becomes the bottom, so each seat holds 17.
		for (int c = 1, i = 0; c <= 54; c++) {
			int r = CardRules.rank(c);
			int s = r >= 16 ? 3 : r == 14 ? 2 : i < 17 ? 1 : i < 30 ? 2 : i < 41 ? 3 : 4;
			if (r < 14) i++;
			deal[s][dealt[s]++] = c;
		}
		CardGame game = view.engine.ddzGame;
		for (int s = 1; s <= 3; s++) {
			game.hand[s] = CardRules.sort(deal[s]);
		}
		game.bottom = Arrays.copyOf(deal[4], 3);
		// first and turn are set to 1 so the player bids first; GetGameStatus copies the stacked
		// deal into the view.
		game.first = game.turn = 1;
		view.GetGameStatus();

		// Button 11 turns sound off and button 12 turns it back on; after that, 11 shows again.
		AppTestSupport.tapButton(view, view.buttons.GetButton(11)); // sound off
		assertFalse(view.engine.soundOn);
		AppTestSupport.tapButton(view, view.buttons.GetButton(12)); // and on again
		assertTrue(view.engine.soundOn && view.buttons.GetButton(11).Visibled);

		boolean dao = false;
		// Each step takes one action: refuse the bid, dao, play, or a timer tick for the
		// computers. A cap of 3000 steps catches a hand that never ends.
		for (int step = 0; view.gameStatus != DdzGameView.gsGameOver; step++) {
			assertTrue("the hand does not end", step < 3000);
			if (view.gameStatus == DdzGameView.gsAskScore && view.buttons.GetButton(4).Visibled) {
				AppTestSupport.savePng(AppTestSupport.draw(view), "ddz_bid.png");
				AppTestSupport.tapButton(view, view.buttons.GetButton(4)); // no call: the player is a farmer
			} else if (view.gameStatus == DdzGameView.gsDao && view.buttons.GetButton(13).Visibled) {
				AppTestSupport.savePng(AppTestSupport.draw(view), "ddz_dao.png");
				AppTestSupport.tapButton(view, view.buttons.GetButton(13));
				assertTrue(view.SPlayer.bDao);
				dao = true;
			} else if (myTurnToPlay(view)) {
				AppTestSupport.savePng(AppTestSupport.draw(view), "ddz_play.png");
				assertTrue(view.EPlayer.bDao); // the last seat's double shows from the dao on
				AppTestSupport.tapButton(view, view.buttons.GetButton(9)); // card counter off and on
				assertFalse(view.showJpq);
				AppTestSupport.tapButton(view, view.buttons.GetButton(9));
				assertTrue(view.showJpq);
				int n = view.SPlayer.CardNum;
				// A passCount of 2 or more means the player leads, so it drags onto its last card
				// alone. Otherwise the hint picks a play.
				if (view.passCount >= 2) {
					touchCards(view, n, n); // leads its smallest card
				} else {
					AppTestSupport.tapButton(view, view.buttons.GetButton(7)); // hint, or pass when nothing beats
				}
				// k is 0 when the hint found nothing. In that case the hand stays the same and
				// Pass is set; otherwise exactly k cards leave the hand.
				int k = view.SPlayer.PlayCardNum;
				if (k > 0) {
					AppTestSupport.tapButton(view, view.buttons.GetButton(5));
				}
				assertEquals(n - k, view.SPlayer.CardNum);
				assertEquals(k == 0, view.SPlayer.Pass);
			} else {
				view.OnTimer(); // DdzGameViewTimerTask, every 100 ms: the computer players move
			}
		}
		assertTrue(dao);

		// chengjiLength + 1 draws run the result sheet's intro to its end.
		for (int i = 0; i <= DdzGameView.chengjiLength; i++) {
			AppTestSupport.draw(view); // the result sheet's intro
		}
		AppTestSupport.savePng(AppTestSupport.draw(view), "ddz_result.png");
		assertTrue(view.buttons.GetButton(0).Visibled);
		assertTrue(view.buttons.GetButton(19).Visibled); // "go online"
		OwnerPlayer[] seats = { view.SPlayer, view.EPlayer, view.WPlayer };
		int sum = 0;
		for (OwnerPlayer p : seats) {
			sum += p.CurrScore;
			// Every seat starts at 100, and the hand's scores add up to 0.
			assertEquals(100 + p.CurrScore, p.Score);
		}
		assertEquals(0, sum);
		OwnerPlayer landlord = seats[view.owner - 1];
		// The landlord wins or loses twice base × multiplier, because each of the two farmers pays
		// or gets base × multiplier. For example, base 3 and multiplier 2 give ±12.
		assertEquals(2 * view.baseScore * view.multiplier, Math.abs(landlord.CurrScore));
		// The player's dao doubles the multiplier at least once.
		assertTrue(view.multiplier >= 2);
		int[] totals = { view.SPlayer.Score, view.EPlayer.Score, view.WPlayer.Score };

		AppTestSupport.tapButton(view, view.buttons.GetButton(0)); // next hand
		assertEquals(DdzGameView.gsAskScore, view.gameStatus);
		// The next hand keeps the totals and opens its bidding at seat 2. A single tick deals 17
		// cards to each seat.
		assertEquals(2, view.PlayTurn);
		assertArrayEquals(totals, new int[] { view.SPlayer.Score, view.EPlayer.Score, view.WPlayer.Score });
		view.OnTimer();
		assertEquals(17, view.SPlayer.CardNum);
		assertEquals(17, view.EPlayer.CardNum);
		assertFalse(view.buttons.GetButton(0).Visibled);
	}

	private static int code(int suit, int rank) {
		// For example, code(3, 14) is 40 and code(0, 9) is 9.
		return 13 * suit + (rank == 14 ? 1 : rank == 16 ? 2 : rank);
	}

	@Test
	public void illegalPlayIsRefusedLegalPlayAndHintedPlayAreTaken() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		DdzGameView view = openDdz(activity, null);
		CardGame game = view.engine.ddzGame; // the player is the landlord and leads this position
		// Sorted high first, the hand is A A K K 9 9 7 5 4 3, so slots 5-6 hold the nines and 8-10
		// hold 5 4 3.
		game.hand[1] = CardRules.sort(new int[] { code(3, 14), code(2, 14), code(3, 13), code(2, 13), code(3, 7),
				code(1, 9), code(0, 9), code(0, 5), code(0, 4), code(0, 3) });
		game.hand[2] = CardRules.sort(new int[] { code(1, 12), code(0, 12), code(1, 3), code(1, 4), code(1, 6), code(1, 8) });
		game.hand[3] = CardRules.sort(new int[] { code(2, 3), code(2, 4), code(2, 6), code(2, 8), code(2, 10) });
		// State 4, with the player as owner and turn and passCount 2, puts the player in the lead
		// of the play phase.
		game.state = 4;
		game.owner = game.turn = 1;
		game.base = 1;
		game.passCount = 2;
		view.GetGameStatus();
		assertTrue(myTurnToPlay(view));
		assertFalse(view.buttons.GetButton(6).Enabled); // a leader may not pass

		// The three selected cards form no type, so Play leaves all 10 cards in hand, clears the
		// selection and keeps the turn.
		touchCards(view, 8, 10); // 5-4-3: no card type
		assertEquals(3, view.SPlayer.PlayCardNum);
		AppTestSupport.tapButton(view, view.buttons.GetButton(5));
		assertEquals(10, view.SPlayer.CardNum);
		assertEquals(0, view.SPlayer.PlayCardNum);
		assertTrue(myTurnToPlay(view));

		touchCards(view, 5, 6); // the pair of nines
		AppTestSupport.tapButton(view, view.buttons.GetButton(5));
		assertEquals(8, view.SPlayer.CardNum);
		assertEquals(2, view.SPlayer.SendCardNum);
		assertEquals(9, view.SPlayer.PlayedCard[1].Point);
		// At most 40 ticks pass before the turn comes back to the player.
		for (int i = 0; i < 40 && !myTurnToPlay(view); i++) {
			view.OnTimer(); // the right farmer beats it with queens, the left one passes
		}
		assertEquals(12, view.EPlayer.PlayedCard[1].Point);
		assertTrue(view.WPlayer.Pass);
		assertTrue(myTurnToPlay(view));

		// Against the queens, the first hint picks the kings in slots 3-4 and the second moves on
		// to the aces in slots 1-2.
		AppTestSupport.tapButton(view, view.buttons.GetButton(7)); // hint: the smallest pair that beats
		assertEquals(2, view.SPlayer.PlayCardNum);
		assertTrue(view.SPlayer.PlayCard[3] && view.SPlayer.PlayCard[4]); // kings
		AppTestSupport.tapButton(view, view.buttons.GetButton(7)); // again: the next one
		assertTrue(view.SPlayer.PlayCard[1] && view.SPlayer.PlayCard[2] && !view.SPlayer.PlayCard[3]); // aces
		AppTestSupport.tapButton(view, view.buttons.GetButton(5));
		assertEquals(6, view.SPlayer.CardNum);
		assertEquals(14, view.SPlayer.PlayedCard[1].Point);
		AppTestSupport.savePng(AppTestSupport.draw(view), "ddz_hint.png");
	}

	@Test
	public void handSavedWhenTheTableGoesAwayComesBackThroughContinue() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		DdzGameView view = openDdz(activity, null);
		surface(view, true); // the view's timer and draw thread start; the computers move on their own
		// The condition runs on every poll, so it also bids and answers the dao: it taps button 3
		// when enabled, else 4, and taps 14 at dao.
		AppTestSupport.waitUntil("the player's turn to play", () -> { // the computers wait: the hand holds still while it is saved
			if (view.gameStatus == DdzGameView.gsAskScore && view.buttons.GetButton(4).Visibled) {
				AppTestSupport.tapButton(view, view.buttons.GetButton(view.buttons.GetButton(3).Enabled ? 3 : 4));
			} else if (view.gameStatus == DdzGameView.gsDao && view.buttons.GetButton(14).Visibled) {
				AppTestSupport.tapButton(view, view.buttons.GetButton(14));
			}
			return myTurnToPlay(view);
		});
		// Destroying the surface saves the hand; ddzhaverec then reports 1.
		surface(view, false); // auto-save
		assertEquals(1, view.engine.ddzhaverec());

		int status = view.gameStatus, owner = view.owner;
		int[] s = cards(view.SPlayer), e = cards(view.EPlayer), w = cards(view.WPlayer);
		AppTestSupport.tapButton(view, view.buttons.GetButton(8)); // exit dialog: save and go to the menu
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppTestSupport.screen(activity) instanceof MenuView);

		// A new view restores the same status, landlord and three hands, card by card.
		DdzGameView back = openDdz(activity, true);
		assertNotEquals(view, back);
		assertEquals(status, back.gameStatus);
		assertEquals(owner, back.owner);
		assertArrayEquals(s, cards(back.SPlayer));
		assertArrayEquals(e, cards(back.EPlayer));
		assertArrayEquals(w, cards(back.WPlayer));
		assertTrue(myTurnToPlay(back));
		AppTestSupport.savePng(AppTestSupport.draw(back), "ddz_restored.png");
	}

	/** The bid 1-3 rules that a hand may not reach: a bid must beat the last, all pass deals again, dao doubles. */
	@Test
	public void bidMustBeHigherAllPassRedealsDaoDoubles() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		DdzGameView view = openDdz(activity, null);
		CardGame game = view.engine.ddzGame;
		int[] weak = new int[17];
		for (int i = 0; i < 17; i++) {
			// i = 0..8 gives codes 3..11 and i = 9..16 gives 16..23: ranks 3 to J, then 3 to 10 in
			// the next suit.
			weak[i] = 3 + i % 9 + 13 * (i / 9); // 3..J of two suits: no one bids on these
		}
		int[] weakHand = CardRules.sort(weak);
		// Both computers hold the same array, so a redeal shows as hand[3] no longer being
		// weakHand.
		game.hand[2] = game.hand[3] = weakHand;
		game.first = game.turn = 1;
		view.GetGameStatus();
		int[] old = cards(view.SPlayer);
		AppTestSupport.tapButton(view, view.buttons.GetButton(4));
		// At most 12 ticks are allowed for the two computer passes and the redeal.
		for (int i = 0; i < 12 && game.hand[3] == weakHand; i++) {
			view.OnTimer();
		}
		assertEquals(DdzGameView.gsAskScore, view.gameStatus); // dealt again
		assertArrayEquals(game.hand[1], cards(view.SPlayer));
		assertFalse(Arrays.equals(old, cards(view.SPlayer)));
		assertFalse(view.scoreShown[1]);

		game.first = game.turn = 2;
		// Seat 3's bid of 1 does not beat seat 2's 2, so it counts as a pass. The player's bids of
		// 1 and 2 are then disabled.
		game.bid(2, 2);
		game.bid(3, 1); // not higher than 2: counts as no call
		assertEquals(0, game.bid[3]);
		view.GetGameStatus();
		assertFalse(view.buttons.GetButton(1).Enabled);
		assertFalse(view.buttons.GetButton(2).Enabled);
		assertTrue(view.buttons.GetButton(3).Enabled && view.buttons.GetButton(4).Enabled);
		// The player's pass makes seat 2 the landlord at base 2 with the 3 bottom cards: 17 + 3 =
		// 20.
		AppTestSupport.tapButton(view, view.buttons.GetButton(4));
		assertEquals(DdzGameView.gsDao, view.gameStatus);
		assertEquals(2, view.owner);
		assertEquals(20, view.EPlayer.CardNum);

		// Seat 3's dao and the player's dao double twice: multiplier 4.
		game.dao(3, 1);
		view.GetGameStatus();
		AppTestSupport.tapButton(view, view.buttons.GetButton(13));
		assertEquals(DdzGameView.gsPlay, view.gameStatus);
		assertEquals(4, view.multiplier);
		// Cutting the landlord's hand to one card lets that single play end the hand.
		game.hand[2] = new int[] { game.hand[2][0] };
		game.play(2, CardRules.parse(game.hand[2])); // the landlord goes out
		view.GetGameStatus();
		// The landlord gets 2 × 2 × 4 = 16 and each farmer loses 2 × 4 = 8.
		assertEquals(2 * 2 * 4, view.EPlayer.CurrScore);
		assertEquals(-2 * 4, view.SPlayer.CurrScore);
		assertEquals(-2 * 4, view.WPlayer.CurrScore);

		// left at its result sheet, the hand comes back with its landlord, base, bottom cards and dao marks
		AppTestSupport.tapButton(view, view.buttons.GetButton(8));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		DdzGameView back = openDdz(activity, true);
		assertEquals(DdzGameView.gsGameOver, back.gameStatus);
		assertEquals(2, back.owner);
		assertEquals(2, back.baseScore);
		assertEquals(4, back.multiplier);
		for (int i = 0; i < 3; i++) {
			assertEquals(game.bottom[i], back.bottomCards[i].symbol);
		}
		assertTrue(back.SPlayer.bDao && back.WPlayer.bDao && !back.EPlayer.bDao);
	}
}
