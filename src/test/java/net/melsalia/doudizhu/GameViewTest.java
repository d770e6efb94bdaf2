/*
 * Drives whole offline hands of GameView from the launcher through the menu and ChooseGameView,
 * stepping the computer players by running GameViewTimerTask ticks by hand rather than waiting on
 * a real timer. Each test reaches the table with openGame, then calls untilPlayer to advance until
 * one of the player's decision buttons shows, and answers with plainMove or explicit taps.
 * playUntil repeats that until a predicate on the view holds, closing each finished hand through
 * its result sheet and starting the next. The result sheet only appears once showResultSheet has
 * drawn its frames and drained the main looper. The string built by table() is the fingerprint
 * compared before a save and after a restore.
 */
package net.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * An offline hand of the call-landlord game (GameView) against the engine's computer
 * players, started from the menu through ChooseGameView, and its save and restore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameViewTest {

	@Test
	public void wholeHandReachesResultSheetAndNextHandStarts() {
		// Answer 0 means no continue dialog is expected, since a fresh launch has no saved hand.
		GameView g = openGame(AppTestSupport.startFromLauncher(), 0);
		assertEquals(2, g.gameState);
		// Hand arrays are read from index 1, and every seat holds 17 right after a deal.
		assertEquals(17, g.SPlayer.CardNum);
		// the player calls, grabs and doubles when asked; leads the lowest card and passes otherwise
		while (g.gameState != 5) {
			untilPlayer(g);
			// Buttons 3, 1 and 13 are tried in that order and the visible one is tapped, so the
			// player always accepts; plainMove declines with 4, 2 and 14.
			if (visible(g, 3) || visible(g, 1) || visible(g, 13)) {
				tapButton(g, visible(g, 3) ? 3 : visible(g, 1) ? 1 : 13);
			} else if (g.gameState != 5) {
				plainMove(g);
			}
		}
		// The product is zero once at least one seat has emptied its hand.
		assertEquals(0, g.SPlayer.CardNum * g.EPlayer.CardNum * g.WPlayer.CardNum);
		// Scores are read only after the result sheet's frames are drawn and their messages
		// handled.
		showResultSheet(g);
		AppTestSupport.savePng(AppTestSupport.draw(g), "gameview-result.png");
		// Scores are zero-sum over the three seats and must not be zero for the player; every seat
		// started from 100, so Score is 100 plus this hand's CurrScore.
		assertEquals(0, g.SPlayer.CurrScore + g.EPlayer.CurrScore + g.WPlayer.CurrScore);
		assertTrue(g.SPlayer.CurrScore != 0);
		assertEquals(100 + g.SPlayer.CurrScore, g.SPlayer.Score);
		assertEquals(100 + g.EPlayer.CurrScore, g.EPlayer.Score);
		// Kept to check that the next deal carries the running score forward.
		int score = g.SPlayer.Score;

		// Button 0 on the result sheet deals the next hand.
		tapButton(g, 0);
		assertEquals(2, g.gameState);
		assertEquals(17, g.SPlayer.CardNum);
		assertEquals(17, g.EPlayer.CardNum);
		assertEquals(17, g.WPlayer.CardNum);
		assertEquals(score, g.SPlayer.Score);
	}

	@Test
	public void illegalSelectionIsRefusedAndALegalOneBeatsTheLastPlay() {
		GameView g = openGame(AppTestSupport.startFromLauncher(), 0);
		// the player follows a single, holds a higher card and a card not higher
		playUntil(g, v -> following(v) && v.CurrType == GameView.SINGLE && v.SPlayer.CardNum >= 3
				&& v.SPlayer.Card[1].Point > v.lastCardPoint && v.SPlayer.Card[v.SPlayer.CardNum].Point <= v.lastCardPoint);
		// The predicate guarantees that Card[1] beats the last single and Card[n] does not, with n
		// at least 3.
		int n = g.SPlayer.CardNum;
		dragCards(g, n - 1, n); // two cards never answer a single
		assertEquals(2, g.SPlayer.PlayCardNum);
		// The refused pair leaves the hand as it was and clears the selection back to no raised
		// cards.
		tapButton(g, 5);
		assertEquals(n, g.SPlayer.CardNum);
		assertEquals(0, g.SPlayer.PlayCardNum);
		// Card n is not higher than the last point, so it is refused too, and the play button
		// stays up for another try.
		tapCard(g, n); // a single that is not higher
		assertEquals(1, g.SPlayer.PlayCardNum);
		tapButton(g, 5);
		assertEquals(n, g.SPlayer.CardNum);
		assertTrue(visible(g, 5));

		// Symbol and point are taken before the play so they can be matched against PlayedCard[1]
		// and lastCardPoint afterwards.
		Card top = g.SPlayer.Card[1];
		char symbol = top.symbol;
		int point = top.Point;
		tapCard(g, 1);
		tapButton(g, 5);
		assertEquals(n - 1, g.SPlayer.CardNum);
		assertEquals(symbol, g.SPlayer.PlayedCard[1].symbol);
		assertEquals(point, g.lastCardPoint);
		// Button 5 hiding shows the turn has moved on to the computer players.
		assertFalse(visible(g, 5));
	}

	@Test
	public void hintGivesALegalPlayOrPasses() {
		GameView g = openGame(AppTestSupport.startFromLauncher(), 0);
		int plays = 0, passes = 0;
		// Capped at 200 turns; stops as soon as both a hinted play and a hinted pass have been
		// seen.
		for (int turns = 0; turns < 200 && (plays == 0 || passes == 0); turns++) {
			playUntil(g, GameViewTest::following);
			// CardRules.follow on game.hand[1] decides the expected outcome: an empty list means
			// nothing beats game.last.
			CardGame game = g.engine.game;
			boolean canBeat = !CardRules.follow(game.hand[1], game.last).isEmpty();
			// Held before the hint so the later beats check uses the play that was on the table at
			// the time of the hint.
			CardRules.Play last = game.last;
			int n = g.SPlayer.CardNum;
			// Button 7 is the hint: it raises cards, or passes when nothing beats.
			tapButton(g, 7);
			if (canBeat) {
				// Raised cards are gathered in hand order from the PlayCard flags at indices 1..n
				// into an array sized by PlayCardNum.
				int[] raised = new int[g.SPlayer.PlayCardNum];
				for (int i = 1, j = 0; i <= n; i++) {
					if (g.SPlayer.PlayCard[i]) {
						raised[j++] = g.SPlayer.Card[i].symbol;
					}
				}
				assertTrue(raised.length > 0);
				// The raised symbols, parsed into a play, must beat the saved last play.
				assertTrue(CardRules.beats(CardRules.parse(raised), last));
				tapButton(g, 5);
				assertEquals(n - raised.length, g.SPlayer.CardNum);
				plays++;
			} else {
				// With nothing to beat with, the hint passes at once, leaving the hand whole and
				// hiding the play button.
				assertTrue(g.SPlayer.Pass);
				assertEquals(n, g.SPlayer.CardNum);
				assertFalse(visible(g, 5));
				passes++;
			}
		}
		assertTrue(plays > 0 && passes > 0);
	}

	@Test
	public void savedHandComesBackThroughContinueAfterARestart() {
		GameView g = openGame(AppTestSupport.startFromLauncher(), 0);
		// Stops mid-play, on a state-4 turn with the play button up, so the save holds a hand in
		// progress.
		playUntil(g, v -> v.gameState == 4 && visible(v, 5));
		String table = table(g);
		// the table surface going away saves the hand
		SurfaceHolder holder = g.getHolder();
		// Robolectric's fake holder never calls back by itself, so each registered callback is run
		// through create and then destroy; the destroy is what saves.
		for (SurfaceHolder.Callback c : shadowOf(g).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
			c.surfaceDestroyed(holder);
		}
		// A second launch finds the saved hand, so openGame now expects the continue dialog and
		// answers it with the positive button.
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		g = openGame(activity, DialogInterface.BUTTON_POSITIVE);
		assertEquals(table, table(g));

		// so does confirming the in-game exit button, which goes to the menu
		plainMove(g);
		untilPlayer(g);
		table = table(g);
		tapButton(g, 8);
		// Confirming the exit dialog saves the hand and shows the menu.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppTestSupport.screen(activity) instanceof MenuView);
		activity = AppTestSupport.startFromLauncher();
		assertEquals(table, table(openGame(activity, DialogInterface.BUTTON_POSITIVE)));

		// "new game" beside a saved hand deals afresh
		activity.gameEngine.myHandler.sendEmptyMessage(19);
		// The negative answer drops the saved hand and deals afresh.
		g = openGame(activity, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, g.gameState);
		assertEquals(17, g.SPlayer.CardNum);

		// a hand left at its result sheet comes back with its landlord, bottom cards and base
		while (g.gameState != 5) {
			untilPlayer(g);
			if (g.gameState != 5) {
				plainMove(g);
			}
		}
		showResultSheet(g);
		table = table(g);
		tapButton(g, 8);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The table string includes landlord, base and bottom cards, so they must all come back
		// from the save.
		assertEquals(table, table(openGame(AppTestSupport.startFromLauncher(), DialogInterface.BUTTON_POSITIVE)));
	}

	@Test
	public void grabQuestionOfANewDealHoldsItsBottomCards() {
		GameView g = openGame(AppTestSupport.startFromLauncher(), 0);
		// a computer opens the bidding with a call: the table's first look at the deal is the grab question
		playUntil(g, v -> v.gameState == 6 && v.engine.game.bid[v.engine.game.first] == 3);
		// Each bottom card the table holds must carry the engine's bottom symbol even when the
		// deal opens on the grab question.
		for (int i = 0; i < 3; i++) {
			assertEquals(g.engine.game.bottom[i], g.bottomCards[i].symbol); // what a peek shows
		}
	}

	/** Menu "Single" (msg 19) -> ChooseGameView -> the call-landlord game; answer: the button for "continue?", 0 = not asked. */
	private static GameView openGame(DoudizhuActivity activity, int answer) {
		// From the menu, its first button leads to ChooseGameView; when the screen is already past
		// the menu, that step is skipped.
		View screen = AppTestSupport.screen(activity);
		if (screen instanceof MenuView) {
			MenuView menu = (MenuView) screen;
			AppTestSupport.waitUntil("menu loaded", () -> !menu.loading);
			AppTestSupport.tapButton(menu, menu.ButtonArray.GetButton(0));
		}
		ChooseGameView choose = (ChooseGameView) AppTestSupport.screen(activity);
		AppTestSupport.waitUntil("choice loaded", () -> !choose.loading);
		// Comparing the latest dialog before and after the tap tells whether a continue dialog was
		// newly shown, so a dialog left over from earlier in the test does not count.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		AppTestSupport.tapButton(choose, choose.ButtonArray.GetButton(0));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(answer != 0, ask != null && ask != before);
		if (answer != 0) {
			ask.getButton(answer).performClick();
		}
		return (GameView) AppTestSupport.screen(activity);
	}

	/** Lets the table's timer run (GameViewTimerTask, 100 ms a tick) until the player must act or the hand ends. */
	private static void untilPlayer(GameView g) {
		// A fresh timer task each call; one run is one tick, and after 500 ticks with no decision
		// the computers count as stuck.
		GameViewTimerTask timer = new GameViewTimerTask(g);
		// Stops when the hand ends or when any of buttons 3, 1, 13 or 5 shows.
		for (int t = 0; t < 500 && g.gameState != 5 && !(visible(g, 3) || visible(g, 1) || visible(g, 13) || visible(g, 5)); t++) {
			timer.run();
		}
		assertTrue("computer players stuck", g.gameState == 5 || visible(g, 3) || visible(g, 1) || visible(g, 13) || visible(g, 5));
	}

	/** Plays hands with plainMove until the player must act in the given situation. */
	private static void playUntil(GameView g, Predicate<GameView> situation) {
		// At most 1000 decisions, possibly over many deals, since finished hands are closed and a
		// new one dealt.
		for (int moves = 0; moves < 1000; moves++) {
			untilPlayer(g);
			if (g.gameState == 5) {
				showResultSheet(g);
				tapButton(g, 0);
			} else if (situation.test(g)) {
				return;
			} else {
				plainMove(g);
			}
		}
		throw new AssertionError("situation not reached");
	}

	/** No call, no grab, no double; leads the lowest card, passes when following. */
	private static void plainMove(GameView g) {
		// Declines with 4, 2 or 14, whichever shows.
		if (visible(g, 4) || visible(g, 2) || visible(g, 14)) {
			tapButton(g, visible(g, 4) ? 4 : visible(g, 2) ? 2 : 14);
		} else if (g.passCount >= 2) {
			tapCard(g, g.SPlayer.CardNum);
			tapButton(g, 5);
		} else {
			// Button 6 passes when following.
			tapButton(g, 6);
		}
	}

	private static boolean following(GameView g) {
		// Following means state 4, play button up, and fewer than two passes since the last play.
		return g.gameState == 4 && visible(g, 5) && g.passCount < 2;
	}

	/** The result sheet's floating-score frames, drawn as the draw thread does, with the messages they post. */
	private static void showResultSheet(GameView g) {
		// chengjiFrames + 1 draws, each followed by draining the main looper so messages a frame
		// posts are handled before the next frame.
		for (int i = 0; i <= GameView.chengjiFrames; i++) {
			AppTestSupport.draw(g);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(visible(g, 0));
	}

	private static boolean visible(GameView g, int button) {
		return g.buttons.GetButton(button).Visibled;
	}

	private static void tapButton(GameView g, int button) {
		assertTrue("button " + button, g.buttons.GetButton(button).Visibled);
		AppTestSupport.tapButton(g, g.buttons.GetButton(button));
	}

	/** Centre of the visible strip of hand card i (1-based); the spacing is set by drawing. */
	private static int cardX(GameView g, int i) {
		// Drawing first sets nCardBetween and nCardWeight for the current hand size. Cards are
		// centred: with nWeight 800, 10 cards, spacing 40 and card width 70, left = (800 - 360 -
		// 70) / 2 = 185, and card 3 is hit at 185 + 80 + 20 = 285.
		AppTestSupport.draw(g);
		int left = (g.nWeight - g.nCardBetween * (g.SPlayer.CardNum - 1) - g.nCardWeight) / 2;
		return left + g.nCardBetween * (i - 1) + Math.min(g.nCardBetween, g.nCardWeight) / 2;
	}

	private static void tapCard(GameView g, int i) {
		// Taps just below the top edge of the hand area, nHeight - SHEIGHT.
		AppTestSupport.tap(g, cardX(g, i), g.nHeight - g.SHEIGHT + 10);
	}

	private static void dragCards(GameView g, int from, int to) {
		int y = g.nHeight - g.SHEIGHT + 10, x1 = cardX(g, from), x2 = cardX(g, to);
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one down time and sweep from card 'from' to card 'to', raising
		// every card in between.
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x2, y, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x2, y, 0));
	}

	/** What the player sees of a hand: state, landlord, base, multipliers, last play, bottom cards, scores, hands, cards on the table. */
	private static String table(GameView g) {
		// Fields are space-separated, so any difference in state, owner, base, pass count,
		// multiplier or last play shows up when the strings are compared.
		StringBuilder s = new StringBuilder(g.gameState + " " + g.owner + " " + g.baseScore + " " + g.passCount + " " + g.multiplier + " last "
				+ g.CurrType + "/" + g.lastCardPoint + " bottom");
		for (Card c : g.bottomCards) {
			s.append(' ').append((int) c.symbol);
		}
		for (int seat = 1; seat <= 3; seat++) {
			OwnerPlayer p = g.getPlayerBySeat(seat);
			// For seats 1 to 3: score, pass and bDao flags, the hand's symbols from index 1, then
			// the cards already played.
			s.append(" | ").append(p.Score).append(p.Pass ? " pass" : "").append(p.bDao ? " x2" : "").append(':');
			for (int i = 1; i <= p.CardNum; i++) {
				s.append(' ').append((int) p.Card[i].symbol);
			}
			s.append(" /");
			for (int i = 1; i <= p.SendCardNum; i++) {
				s.append(' ').append((int) p.PlayedCard[i].symbol);
			}
		}
		return s.toString();
	}
}
