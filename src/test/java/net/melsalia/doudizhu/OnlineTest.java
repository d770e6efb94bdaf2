/*
 * Exercises the app's online screens against StandInServer, run inside the test on a free port
 * that the app reads from the "serverPort" preference. Each test logs in one way or another (login
 * dialog, registration form, or joyLogin's message 14 with saved credentials), waits in roomList
 * until the lobby is fully ready, then drives tables and lobby panels by tapping buttons. Because
 * server replies are handled on other threads, results are polled with waitUntil rather than read
 * at once. Assertions check both the client's GameEngine fields and the server's account and table
 * records. tearDown disconnects the engine before stopping the server.
 */
package net.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

/** The app's online screens against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OnlineTest {
	StandInServer server;
	DoudizhuActivity activity;
	GameEngine engine;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server pick a free port, which the preference below hands to the app.
		server = new StandInServer(0).start();
		server.botDelay = 5;
		activity = AppTestSupport.startFromLauncher();
		engine = activity.gameEngine;
		// commit rather than apply, so the port is stored before any test logs in.
		activity.getSharedPreferences("doudizhu", 0).edit().putInt("serverPort", server.getPort()).commit();
	}

	@After
	public void tearDown() {
		// The client disconnects before the server stops.
		engine.ddzdisconnectsvr();
		server.stop();
	}

	@Test
	public void quickRegisterThenLoginReachesRoomList() {
		// The negative button is quick registration: the server makes a new account and the client
		// logs straight in.
		click(loginDialog(), DialogInterface.BUTTON_NEGATIVE);
		DdzNetRoomView rooms = roomList();
		assertTrue(server.accounts.containsKey(engine.userName));
		String pwd = server.accounts.get(engine.userName).pwd;
		// The generated password must appear in no logged message.
		assertTrue("password in the log", ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(pwd)));
		// Room count, room name and online total all come from the server's lobby data.
		assertEquals(4, engine.roomCount);
		assertEquals("初级场", engine.roomNames[1]);
		assertEquals(1, engine.onlineTotal);
		// Coins arrive after the room list is up, so they are waited for.
		AppTestSupport.waitUntil("coins shown", () -> engine.myCoins == 5000);
		AppTestSupport.savePng(AppTestSupport.draw(rooms), "online_rooms.png");
	}

	@Test
	public void registerChecksTheFormThenTheAccountLogsIn() {
		// The neutral button opens the registration form.
		click(loginDialog(), DialogInterface.BUTTON_NEUTRAL);
		RegistViewGroup form = (RegistViewGroup) AppTestSupport.screen(activity);
		RegistViewGroup.editUser.editText.setText("lily8");
		RegistViewGroup.editPwd.editText.setText("pass8");
		// An email with no @ is refused, and no account reaches the server.
		RegistViewGroup.editEmail.editText.setText("lily8.example");
		AppTestSupport.tapButton(form.registView, form.registView.ButtonArray.GetButton(0));
		message("請輸入正確的電子郵件");
		assertFalse(server.accounts.containsKey("lily8"));

		RegistViewGroup.editEmail.editText.setText("lily8@mail.example");
		AppTestSupport.tapButton(form.registView, form.registView.ButtonArray.GetButton(0));
		message("注册成功，帐号：lily8");
		assertEquals("pass8", server.accounts.get("lily8").pwd);

		AppTestSupport.tapButton(form.registView, form.registView.ButtonArray.GetButton(1)); // back: the login screen
		LoginViewGroup login = (LoginViewGroup) AppTestSupport.screen(activity);
		login.editUser.editText.setText("lily8");
		login.editPwd.editText.setText("pass8");
		AppTestSupport.tapButton(login.loginView, login.loginView.ButtonArray.GetButton(0));
		roomList();
		assertEquals("lily8", engine.userName);
	}

	@Test
	public void wrongPasswordShowsTheServersReason() {
		// Only the password is wrong; the server's reason is shown, the menu returns, and the
		// engine drops back to offline.
		account("mike9", "right9");
		dialogLogin("mike9", "wrong9");
		message("用户名或者密码错误。");
		assertTrue(AppTestSupport.screen(activity) instanceof MenuView);
		AppTestSupport.waitUntil("hung up: single player again", () -> !engine.isOnline);
	}

	@Test
	public void enteringARoomAsksForATable() {
		DdzNetRoomView rooms = joyLogin();
		// Button 1 asks for room 1; the client sets waitingForTable until it is seated.
		AppTestSupport.tapButton(rooms, rooms.ButtonArray.GetButton(1));
		assertTrue("waits for a table", engine.waitingForTable);
		AppTestSupport.savePng(AppTestSupport.draw(rooms), "online_wait_table.png");
		DdzGameView table = ddzTable();
		// Only one client is connected, so players.get(0) is this app.
		StandInServer.Player p = server.players.get(0);
		assertEquals(1, p.room);
		assertNotNull(p.table);
		assertFalse(engine.waitingForTable);
		assertTrue(table.buttons.GetButton(0).Visibled); // ready
	}

	@Test
	public void wholeOnlineHandFromReadyToResult() {
		DdzGameView view = ddzTable(joyLogin());
		// Chat phrase 2 is sent and its bubble awaited before the player signals ready.
		chat(view, 2);
		AppTestSupport.tapButton(view, view.buttons.GetButton(0));
		AppTestSupport.waitUntil("deal", () -> view.gameStatus != DdzGameView.gsNoStar); // a server seat may bid 3 at once
		// At least 17 cards, since the count may already be higher once the deal is in.
		assertTrue(view.SPlayer.CardNum >= 17);
		play(view, false);
		AppTestSupport.waitUntil("result", () -> view.buttons.GetButton(0).Visibled);
		AppTestSupport.savePng(AppTestSupport.draw(view), "online_result.png");
		int[] score = new int[10];
		// Indices 0, 2 and 4 must sum to zero and index 1 must match the player's coins on the
		// server, as read here.
		engine.ddzgetgamepalyerscore(score);
		assertEquals(0, score[0] + score[2] + score[4]);
		assertTrue(score[0] != 0);
		assertEquals(server.accounts.get("joy7").coins, score[1]);
	}

	@Test
	public void illegalPlayIsRefusedClientSide() {
		DdzGameView view = ddzTable(joyLogin());
		AppTestSupport.tapButton(view, view.buttons.GetButton(0));
		// With true, play returns at the player's first turn to play.
		play(view, true);
		AppTestSupport.savePng(AppTestSupport.draw(view), "online_table.png");
		StandInServer.Table table = server.players.get(0).table;
		int n = view.SPlayer.CardNum;
		touchCard(view, 1); // the highest and the lowest card make no card type
		touchCard(view, n);
		assertEquals(2, view.SPlayer.PlayCardNum);
		// Button 5: the client refuses the pair, clears the selection and keeps the hand.
		AppTestSupport.tapButton(view, view.buttons.GetButton(5));
		assertEquals(0, view.SPlayer.PlayCardNum);
		assertEquals(n, view.SPlayer.CardNum);
		assertTrue(view.buttons.GetButton(5).Visibled);
		chat(view, 1); // answered after anything sent before it
		// The server still holds n cards for seat 0 and still waits on seat 0, so no play was
		// sent.
		assertEquals(n, table.hand.get(0).size());
		assertEquals(0, table.turn);
	}

	@Test
	public void leavingTheTableReturnsToTheRoomList() {
		account("nina4", "pass4");
		dialogLogin("nina4", "pass4");
		DdzNetRoomView rooms = roomList();
		// For this account, lobby button 0 lands on a GameView table rather than DdzGameView.
		AppTestSupport.tapButton(rooms, rooms.ButtonArray.GetButton(0));
		AppTestSupport.waitUntil("GameView table", () -> AppTestSupport.screen(activity) instanceof GameView
				&& !((GameView) AppTestSupport.screen(activity)).bInputLocked);
		GameView table = (GameView) AppTestSupport.screen(activity);
		AppTestSupport.tapButton(table, table.buttons.GetButton(8));
		roomList();
		// Both sides must agree: the server has no table for the player, and engine.leftRoom is
		// cleared.
		AppTestSupport.waitUntil("left the table", () -> server.players.get(0).table == null && !engine.leftRoom);
	}

	@Test
	public void dailyPrizeAndRoundsTaskClaims() {
		StandInServer.Account a = account("joy7", "pass7");
		// The account has already played TASK_ROUNDS today, so the rounds task can be claimed.
		a.rounds = StandInServer.TASK_ROUNDS;
		a.roundsDay = StandInServer.today();
		DdzNetRoomView rooms = joyLogin();
		// The lobby's surface callbacks are run by hand here and torn down with surface(false) at
		// the end.
		surface(rooms, true);
		AppTestSupport.waitUntil("prize panel", () -> rooms.ButtonArray.GetButton(11).Visibled);
		AppTestSupport.savePng(AppTestSupport.draw(rooms), "online_prize.png");
		AppTestSupport.tapButton(rooms, rooms.ButtonArray.GetButton(11));
		message("您已经成功领取每日登录奖励，连续登录，奖励更多哟.\n明日登录，领取1200游戏币奖励!");
		AppTestSupport.waitUntil("panel closed", () -> !rooms.ButtonArray.GetButton(11).Visibled);
		// The daily prize takes the 5000 coins to 6000.
		AppTestSupport.waitUntil("coins", () -> engine.myCoins == 6000);

		AppTestSupport.tapButton(rooms, rooms.ButtonArray.GetButton(7)); // rounds task panel
		AppTestSupport.draw(rooms);
		assertTrue(rooms.ButtonArray.GetButton(9).Visibled);
		AppTestSupport.savePng(AppTestSupport.draw(rooms), "online_task.png");
		// Claiming clears taskRoundsDone and adds 2000 coins; button 10 then shows.
		AppTestSupport.tapButton(rooms, rooms.ButtonArray.GetButton(9));
		message("您已经成功领取2000游戏币任务奖励!");
		AppTestSupport.waitUntil("coins", () -> engine.myCoins == 8000 && engine.taskRoundsDone == 0);
		AppTestSupport.draw(rooms);
		assertTrue(rooms.ButtonArray.GetButton(10).Visibled);
		surface(rooms, false);
	}

	@Test
	public void twelveCharacterLoginAndVideoCoinsOnceADay() {
		// videoDay set to today marks the video reward as claimed, so button 14 must show but be
		// disabled.
		account("ruth12345678", "pass12345678").videoDay = StandInServer.today(); // claimed today
		dialogLogin("ruth12345678", "pass12345678");
		DdzNetRoomView rooms = roomList();
		AppTestSupport.draw(rooms);
		assertTrue(rooms.ButtonArray.GetButton(14).Visibled && !rooms.ButtonArray.GetButton(14).Enabled);
		AppTestSupport.tapButton(rooms, rooms.ButtonArray.GetButton(6)); // back to the menu

		account("lucy5", "pass5");
		dialogLogin("lucy5", "pass5");
		DdzNetRoomView next = roomList();
		// Button 14 is checked only after nNetVideo reaches 0.
		AppTestSupport.waitUntil("video coins offered", () -> engine.nNetVideo == 0);
		AppTestSupport.draw(next);
		BitButton video = next.ButtonArray.GetButton(14);
		assertTrue(video.Visibled && video.Enabled);
		AppTestSupport.tapButton(next, video);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE); // 領取: the video plays
		message("您已经成功领取1000游戏币奖励!");
		// The server credits the claim: 5000 becomes 6000.
		assertEquals(6000, server.accounts.get("lucy5").coins);
		AppTestSupport.waitUntil("coins shown", () -> engine.myCoins == 6000);
		AppTestSupport.draw(next);
		assertTrue(video.Visibled && !video.Enabled);
	}

	/** An account made on the server. */
	private StandInServer.Account account(String name, String pwd) {
		StandInServer.Account a = new StandInServer.Account();
		a.name = name;
		a.pwd = pwd;
		// Replaces any account already stored under this name.
		server.accounts.put(name, a);
		return a;
	}

	/** Menu -> Online: the game login dialog (msg 9). */
	private AlertDialog loginDialog() {
		MenuView menu = (MenuView) AppTestSupport.screen(activity);
		AppTestSupport.waitUntil("menu loaded", () -> !menu.loading);
		// Menu button 1 opens the dialog.
		AppTestSupport.tapButton(menu, menu.ButtonArray.GetButton(1));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The game login dialog's login button with this name and password. */
	private void dialogLogin(String name, String pwd) {
		AlertDialog dialog = loginDialog();
		((EditText) dialog.findViewById(R.id.netgame_data_edit)).setText(name);
		((EditText) dialog.findViewById(R.id.netgame_pwd_edit)).setText(pwd);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/** MenuView.joyloginddz (msg 14) with the saved name and password: the ddz login. */
	private DdzNetRoomView joyLogin() {
		// An existing joy7 is kept, so fields a test set on it beforehand survive.
		if (!server.accounts.containsKey("joy7")) {
			account("joy7", "pass7");
		}
		engine.saveuser("joy7");
		engine.savepwd("pass7");
		engine.myHandler.sendEmptyMessage(14);
		return roomList();
	}

	private DdzNetRoomView roomList() {
		// The lobby is ready only when the view has stopped loading and the engine reports both
		// its room data and its lobby entry.
		AppTestSupport.waitUntil("room list", () -> AppTestSupport.screen(activity) instanceof DdzNetRoomView
				&& !((DdzNetRoomView) AppTestSupport.screen(activity)).bLoading && engine.ddzRoomReady
				&& engine.lobbyEntered);
		return (DdzNetRoomView) AppTestSupport.screen(activity);
	}

	private DdzGameView ddzTable(DdzNetRoomView rooms) {
		AppTestSupport.tapButton(rooms, rooms.ButtonArray.GetButton(0));
		return ddzTable();
	}

	private DdzGameView ddzTable() {
		AppTestSupport.waitUntil("table", () -> AppTestSupport.screen(activity) instanceof DdzGameView
				&& !((DdzGameView) AppTestSupport.screen(activity)).loading);
		DdzGameView view = (DdzGameView) AppTestSupport.screen(activity);
		// Seated once button 0, the ready button, shows.
		AppTestSupport.waitUntil("seated", () -> view.buttons.GetButton(0).Visibled);
		return view;
	}

	/** Chat phrase k: the server's bubble comes back for the player's seat. */
	private void chat(DdzGameView view, int k) {
		// talkIds[0] is reset first so a bubble left from an earlier chat cannot satisfy the wait.
		engine.talkIds[0] = 0;
		AppTestSupport.tapButton(view, view.chatButtons.GetButton(0));
		AppTestSupport.tapButton(view, view.chatButtons.GetButton(k));
		AppTestSupport.waitUntil("chat bubble", () -> engine.talkTimers[0] > 0 && engine.talkIds[0] == k);
	}

	/** Plays the hand as a user: no bid, no dao, leads its smallest card, else hint and play (or pass). */
	private static void play(DdzGameView view, boolean untilMyPlay) {
		// The whole hand must end within 30 s of wall-clock time.
		long end = System.currentTimeMillis() + 30000;
		while (view.gameStatus != DdzGameView.gsGameOver) {
			assertTrue("the hand does not end", System.currentTimeMillis() < end);
			// Bids are declined with 4 and dao with 14.
			if (view.gameStatus == DdzGameView.gsAskScore && view.buttons.GetButton(4).Visibled) {
				move(view, 4);
			} else if (view.gameStatus == DdzGameView.gsDao && view.buttons.GetButton(14).Visibled) {
				move(view, 14);
			} else if (myTurnToPlay(view)) {
				if (untilMyPlay) {
					return;
				}
				// After two passes the player leads with its last, lowest card.
				if (view.passCount >= 2) {
					touchCard(view, view.SPlayer.CardNum);
					move(view, 5);
				} else {
					move(view, 7); // hint, and a pass when nothing beats
					if (view.SPlayer.PlayCardNum > 0) {
						move(view, 5);
					}
				}
			}
			// A short sleep between polls while server seats act.
			AppTestSupport.sleep(10);
		}
		assertFalse(untilMyPlay);
	}

	/** Taps a button; when it sent a move, waits (a while at most) until the view has read the server's answer. */
	private static void move(DdzGameView view, int button) {
		AppTestSupport.tapButton(view, view.buttons.GetButton(button));
		// bneedredraw is cleared after the tap so only a redraw from the server's answer ends the
		// wait; a hint that raised cards ends it too, because PlayCardNum becomes nonzero.
		view.bneedredraw = false;
		long end = System.currentTimeMillis() + 1000;
		while (!view.bneedredraw && view.SPlayer.PlayCardNum == 0 && System.currentTimeMillis() < end) {
			AppTestSupport.sleep(5);
		}
	}

	private static boolean myTurnToPlay(DdzGameView view) {
		// lastPlayer 1 marks the player's turn here.
		return view.gameStatus == DdzGameView.gsPlay && view.buttons.GetButton(5).Visibled && view.lastPlayer == 1;
	}

	/** Taps card i (1-based) of the player's hand, where the draw thread lays it out. */
	private static void touchCard(DdzGameView view, int i) {
		AppTestSupport.draw(view);
		int n = view.SPlayer.CardNum;
		// Same centring as the draw: every card but the last is hit mid-strip at nCardBetween / 2,
		// while the last card lies fully uncovered and is hit at nCardWeight / 2. With nWeight
		// 800, 17 cards, spacing 30 and width 70, left = (800 - 480 - 70) / 2 = 125, so card 17 is
		// hit at 125 + 480 + 35 = 640.
		int x = (view.nWeight - view.nCardBetween * (n - 1) - view.nCardWeight) / 2 + (i - 1) * view.nCardBetween
				+ (i == n ? view.nCardWeight / 2 : view.nCardBetween / 2);
		AppTestSupport.tap(view, x, view.nHeight - view.SHEIGHT + view.nCardHeight / 2);
	}

	/** Android creates or destroys the surface (Robolectric's holder never calls back): the render thread. */
	private static void surface(View view, boolean created) {
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) ((android.view.SurfaceView) view).getHolder()).getCallbacks()) {
			if (created) {
				c.surfaceCreated(null);
			} else {
				c.surfaceDestroyed(null);
			}
		}
	}

	/** Waits for the message box (msg 103) with this text, and closes it. */
	private static void message(String text) {
		// Scans every shown dialog, not only the latest, since another box may have opened after
		// it; the match is dismissed so the next call starts clear.
		AppTestSupport.waitUntil("message " + text, () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
				if (m != null && text.equals(m.getText().toString())) {
					d.dismiss();
					return true;
				}
			}
			return false;
		});
	}

	private static void click(AlertDialog dialog, int which) {
		// Draining the main looper runs whatever the button posted.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
