/*
 * Starts the app from its launcher under Robolectric and checks the video reward items, the
 * interstitial's pacing, the notice and ad-type frame from the stats server, and the update check.
 * Most tests open a GameView table with handler message 2, run its GameViewTimerTask by hand and
 * tap buttons by index. The network tests write local test-server addresses into the "doudizhu"
 * preferences before startup. Each step that posts to the main looper is followed by idle(), so
 * the handler has run before the asserts.
 */
package net.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

/** Rewarded video, interstitial, stats/notice channel, app update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AdsTest {

	/**
	 * This is the preference file the app reads, so tests seed counters and addresses here before
	 * starting the app.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("doudizhu", 0);
	}

	private static void idle() {
		// Runs every task queued on the main looper, so handler messages and dialog clicks take
		// effect before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The call-landlord table offline, opened by msg 2 as the choose screen opens it. */
	private static GameView table(DoudizhuActivity activity) {
		activity.myHandler.sendEmptyMessage(2);
		return (GameView) AppTestSupport.screen(activity);
	}

	/** Runs the table's clock until the player is asked to call or grab; the peek button (10) then shows. */
	private static void untilAsked(GameView g) {
		// Runs at most 500 ticks, stopping as soon as button 1 or button 3 shows.
		GameViewTimerTask clock = new GameViewTimerTask(g);
		for (int t = 0; t < 500 && !g.buttons.GetButton(1).Visibled && !g.buttons.GetButton(3).Visibled; t++)
			clock.run();
		AppTestSupport.draw(g);
		assertTrue(g.buttons.GetButton(10).Visibled);
	}

	/** Plays a hand to its result sheet: calls, does not grab or double, plays the hints. */
	private static void playHand(GameView g) {
		GameViewTimerTask clock = new GameViewTimerTask(g);
		// Runs up to 5000 ticks until gameState is 5. On each tick it taps the first visible
		// button among 3, 2 and 14; otherwise, in state 4 with play button 5 showing, the player
		// plays.
		for (int t = 0; t < 5000 && g.gameState != 5; t++) {
			clock.run();
			if (g.buttons.GetButton(3).Visibled)
				AppTestSupport.tapButton(g, g.buttons.GetButton(3));
			else if (g.buttons.GetButton(2).Visibled)
				AppTestSupport.tapButton(g, g.buttons.GetButton(2));
			else if (g.buttons.GetButton(14).Visibled)
				AppTestSupport.tapButton(g, g.buttons.GetButton(14));
			else if (g.gameState == 4 && g.buttons.GetButton(5).Visibled) {
				if (g.passCount < 2)	// 跟牌：提示
					AppTestSupport.tapButton(g, g.buttons.GetButton(7));
				else	// 先出：点最右边的一张
					AppTestSupport.tap(g, (g.nWeight + g.nCardBetween * (g.SPlayer.CardNum - 1)) / 2,
							g.nHeight - g.SHEIGHT + g.nCardHeight / 2);
				// Play is tapped only if button 5 still shows after the hint or the card tap.
				if (g.buttons.GetButton(5).Visibled)
					AppTestSupport.tapButton(g, g.buttons.GetButton(5));
			}
		}
		// Twenty draw-and-idle rounds let the result animation run before the last draw.
		for (int i = 0; i < 20; i++) {	// 结算动画
			AppTestSupport.draw(g);
			idle();
		}
		AppTestSupport.draw(g);
	}

	private static void clickPositive() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void watchedVideoGivesItemsThatPersistAndPeek() {
		// With kdpCount at 0, button 10 opens the video panel instead of spending an item.
		prefs().edit().putInt("kdpCount", 0).commit();
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		GameView g = table(activity);
		untilAsked(g);
		AppTestSupport.tapButton(g, g.buttons.GetButton(10));	// 没有道具：打开看视频面板
		assertTrue(g.buttons.GetButton(19).Visibled);
		AppTestSupport.draw(g);
		AppTestSupport.tapButton(g, g.buttons.GetButton(19));	// 看视频
		idle();
		// One watched video gives two items, saved in both the engine and the preferences, and
		// counts one video in "nad".
		assertEquals(2, g.engine.kdpCount);
		assertEquals(2, prefs().getInt("kdpCount", -1));
		assertEquals(1, prefs().getInt("nad", -1));
		AppTestSupport.draw(g);
		assertFalse(g.buttons.GetButton(19).Enabled);	// 600 秒内不能再看
		assertTrue(g.engine.prizeCountdown > 590);

		// The point (2, 2) lies outside the panel, so the tap closes it.
		AppTestSupport.tap(g, 2, 2);	// 点面板外：关闭面板
		AppTestSupport.draw(g);
		AppTestSupport.tapButton(g, g.buttons.GetButton(10));	// 用一个道具看底牌
		assertEquals(1, g.engine.kdpCount);
		assertEquals(1, prefs().getInt("kdpCount", -1));
		AppTestSupport.draw(g);
		// Spending the item hides the peek button.
		assertFalse(g.buttons.GetButton(10).Visibled);
	}

	@Test
	public void dailyLimitRefusesSixthVideo() {
		// Five videos are already counted for today and lastadvideotime is 0, so the refusal comes
		// from the day's count.
		prefs().edit().putInt("kdpCount", 0).putInt("nad", 5).putString("videoday", todayOf())
				.putLong("lastadvideotime", 0).commit();
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		GameView g = table(activity);
		untilAsked(g);
		AppTestSupport.tapButton(g, g.buttons.GetButton(10));
		AppTestSupport.draw(g);
		assertFalse(g.buttons.GetButton(19).Enabled);
		// Tapping the disabled button must neither give an item nor raise the day's count.
		AppTestSupport.tapButton(g, g.buttons.GetButton(19));
		idle();
		assertEquals(0, g.engine.kdpCount);
		assertEquals(5, g.engine.videosToday);
	}

	/**
	 * Builds year-month-day with no zero padding. The month is Calendar's 0-based month plus 1, so
	 * month index 2 gives "3".
	 */
	private static String todayOf() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
	}

	@Test
	public void goodHandDealsBomb() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		GameView g = table(activity);
		playHand(g);
		assertTrue(g.buttons.GetButton(21).Visibled);
		AppTestSupport.tapButton(g, g.buttons.GetButton(21));
		clickPositive();
		assertEquals("使用好牌道具成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, g.gameState);
		// Counts the hand's cards by Point; indices 0..20 cover every Point. A count of 4 means
		// the new deal holds a bomb.
		int[] count = new int[21];
		for (int i = 1; i <= g.SPlayer.CardNum; i++)
			count[g.SPlayer.Card[i].Point]++;
		assertTrue(Arrays.toString(count), Arrays.stream(count).anyMatch(n -> n == 4));
	}

	@Test
	public void interstitialShowsOnSecondRequestOnly() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		table(activity);
		InterstitialAd first = activity.interstitialAd;
		assertTrue(first.isLoaded());
		// The first request after a hand keeps the same loaded ad. The second shows it and puts a
		// new ad in its place. A third request within six minutes leaves the new ad loaded and
		// unshown.
		activity.myHandler.sendEmptyMessage(21);	// 第一局结束：不显示
		idle();
		assertSame(first, activity.interstitialAd);
		assertTrue(first.isLoaded());
		activity.myHandler.sendEmptyMessage(21);	// 第二局：显示，关闭后重新加载
		idle();
		assertFalse(first.isLoaded());
		assertNotSame(first, activity.interstitialAd);
		InterstitialAd second = activity.interstitialAd;
		activity.myHandler.sendEmptyMessage(21);	// 六分钟内不再显示
		idle();
		assertTrue(second.isLoaded());
	}

	@Test
	public void noticeChannelSetsAdType() throws Exception {
		StatsStandIn stats = new StatsStandIn(0, "hello players", 0);
		// The test server's port goes into statsPort, so the app connects to it when it starts.
		prefs().edit().putInt("statsPort", stats.port()).commit();
		try {
			DoudizhuActivity activity = AppTestSupport.startFromLauncher();
			AppTestSupport.waitUntil("ad type frame", () -> prefs().getInt("adType", -1) == 0);
			assertEquals(0, activity.gameEngine.adType);
			assertEquals("hello players", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());	// 公告
			assertEquals(0x16, stats.hello[2]);
			// With adType 0 no interstitial is loaded, so interstitialAd stays null even after two
			// requests.
			table(activity);	// adType 0：牌桌不加载插屏广告，局后的请求什么也不显示
			activity.myHandler.sendEmptyMessage(21);
			activity.myHandler.sendEmptyMessage(21);
			idle();
			assertEquals(null, activity.interstitialAd);
		} finally {
			stats.stop();
		}
	}

	@Test
	public void newerUpdateDownloadsAndInstalls() throws Exception {
		byte[] apk = "new package".getBytes("UTF-8");
		// The served version is above the installed versionCode, which the dialog's showing
		// proves.
		UpdateStandIn update = new UpdateStandIn(0, 2, "新版本", apk);
		prefs().edit().putString("updateUrl", update.url()).commit();
		try {
			AppTestSupport.startFromLauncher();
			AppTestSupport.waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("新版本", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			clickPositive();	// 确定：下载
			Intent[] install = new Intent[1];
			AppTestSupport.waitUntil("install intent", () ->
					(install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The file named by the install intent must hold exactly the bytes the server sent.
			assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath())));
		} finally {
			update.stop();
		}
	}

	@Test
	public void failingUpdateAddressShowsToast() throws Exception {
		// Binds a loopback port and closes it at once, so the update address refuses connections
		// and UpdateCheckThread sends message 1, which shows the failure toast.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		prefs().edit().putString("updateUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/update.txt").commit();
		AppTestSupport.startFromLauncher();
		AppTestSupport.waitUntil("failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取服务器更新信息失败", ShadowToast.getTextOfLatestToast());
	}
}
