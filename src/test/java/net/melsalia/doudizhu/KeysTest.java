/*
 * Checks the app's non-game controls through the real activity: the help screen and its timer, the
 * back key and its quit dialog, both tables' exit buttons, and the volume keys. Helpers reach each
 * screen as a user would, from the menu through ChooseGameView, and check a dialog by the exact
 * message it shows. click drains the main looper, so a confirmation's effect is visible before the
 * next assertion. The two exit tests pair one table's exit button with the other table's back key
 * and check the saved-hand counters haverec and ddzhaverec after each.
 */
package net.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Help screen, back key and exit dialogs, volume keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class KeysTest {

	@Test
	public void helpPagesTickAndBackGoesToMenu() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		MenuView menu = menu(activity);
		AppTestSupport.tapButton(menu, menu.ButtonArray.GetButton(2));
		HelpView help = (HelpView) AppTestSupport.screen(activity);
		AppTestSupport.waitUntil("help loaded", () -> !help.loading);
		Bitmap shot = AppTestSupport.draw(help);
		// The corner pixel must differ from a spot inside the back button, so the page has drawn
		// something there rather than a blank frame.
		assertNotEquals(shot.getPixel(0, 0), shot.getPixel(help.ButtonArray.GetButton(0).nPosX + 5,
				help.ButtonArray.GetButton(0).nPosY + 5));

		int start = help.tick;
		// More than two ticks shows the help timer runs while the screen is up.
		AppTestSupport.waitUntil("timer ticks", () -> help.tick > start + 2);

		AppTestSupport.tapButton(help, help.ButtonArray.GetButton(0));
		assertTrue(AppTestSupport.screen(activity) instanceof MenuView);
		// Sampled right after leaving the help screen, then compared after 400 ms.
		int tick = help.tick;
		AppTestSupport.sleep(400);
		assertEquals("timer cancelled when the view went away", tick, help.tick);
	}

	@Test
	public void backKeyOnMenuAsksToQuitAndVolumeKeysStepAndClamp() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		menu(activity);
		// confirm here ends the process (System.exit), so only the dialog and its cancel are tried
		AlertDialog quit = backKey(activity);
		// The positive button is only checked for being shown, never clicked.
		assertTrue(quit.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
		click(quit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(quit.isShowing());
		assertTrue(AppTestSupport.screen(activity) instanceof MenuView);

		// Message 103 shows a box whose text is the message object; AppTestSupport.screen is
		// called before the dialog is looked up.
		activity.myHandler.obtainMessage(103, "msg").sendToTarget();
		AppTestSupport.screen(activity);
		click(dialog("msg"), DialogInterface.BUTTON_POSITIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Each press moves the volume by max / 7. If max were 15, the step is 2: 12 rises to 14,
		// then clamps at 15; 3 falls to 1, then clamps at 0.
		int step = max / 7;
		am.setStreamVolume(AudioManager.STREAM_MUSIC, max - step - 1, 0);
		key(activity, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(max - 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(activity, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		am.setStreamVolume(AudioManager.STREAM_MUSIC, step + 1, 0);
		key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void exitButtonAtGameViewAndBackKeyAtDdzSaveAndShowMenu() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		// Button 8 is the exit; cancelling its dialog keeps the same view on screen.
		GameView gv = (GameView) table(activity, 0);
		AppTestSupport.tapButton(gv, gv.buttons.GetButton(8));
		click(dialog("確定要返回主菜單嗎?"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(gv, AppTestSupport.screen(activity));
		AppTestSupport.tapButton(gv, gv.buttons.GetButton(8));
		click(dialog("確定要返回主菜單嗎?"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppTestSupport.screen(activity) instanceof MenuView);
		// haverec reports 1 once the GameView hand was saved on exit.
		assertEquals(1, activity.gameEngine.haverec());

		// On DdzGameView the back key shows the quit dialog, but confirming it saves the hand and
		// returns to the menu instead of ending the app.
		table(activity, 1);
		click(backKey(activity), DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppTestSupport.screen(activity) instanceof MenuView);
		assertEquals(1, activity.gameEngine.ddzhaverec());
	}

	@Test
	public void exitButtonAtDdzAndBackKeyAtGameViewSaveAndShowMenu() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		// The mirror of the test above: DdzGameView's exit button, then GameView's back key.
		DdzGameView dgv = (DdzGameView) table(activity, 1);
		AppTestSupport.tapButton(dgv, dgv.buttons.GetButton(8));
		click(dialog("確定要退出游戲嗎?"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(dgv, AppTestSupport.screen(activity));
		AppTestSupport.tapButton(dgv, dgv.buttons.GetButton(8));
		click(dialog("確定要退出游戲嗎?"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppTestSupport.screen(activity) instanceof MenuView);
		assertEquals(1, activity.gameEngine.ddzhaverec());

		table(activity, 0);
		click(backKey(activity), DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppTestSupport.screen(activity) instanceof MenuView);
		assertEquals(1, activity.gameEngine.haverec());
	}

	private static MenuView menu(DoudizhuActivity activity) {
		MenuView menu = (MenuView) AppTestSupport.screen(activity);
		AppTestSupport.waitUntil("menu loaded", () -> !menu.loading);
		return menu;
	}

	/** Menu -> single player -> game (0 = GameView, 1 = DdzGameView), dealt and ready for touches. */
	private static View table(DoudizhuActivity activity, int game) {
		MenuView menu = menu(activity);
		AppTestSupport.tapButton(menu, menu.ButtonArray.GetButton(0));
		ChooseGameView choose = (ChooseGameView) AppTestSupport.screen(activity);
		AppTestSupport.waitUntil("choose loaded", () -> !choose.loading);
		AppTestSupport.tapButton(choose, choose.ButtonArray.GetButton(game));
		View table = AppTestSupport.screen(activity);
		// GameView is ready once input is unlocked; DdzGameView once it stops loading.
		if (table instanceof GameView) {
			AppTestSupport.waitUntil("table ready", () -> !((GameView) table).bInputLocked);
		} else {
			AppTestSupport.waitUntil("table ready", () -> !((DdzGameView) table).loading);
		}
		return table;
	}

	private static AlertDialog backKey(DoudizhuActivity activity) {
		key(activity, KeyEvent.KEYCODE_BACK);
		// The same quit message is expected on the menu and on both tables.
		return dialog("確定退出游戲嗎?");
	}

	/** The dialog on screen, checked by its message. */
	private static AlertDialog dialog(String message) {
		// The latest dialog must be showing and its message must match exactly.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		return dialog;
	}

	private static void key(DoudizhuActivity activity, int code) {
		// Only a key-down event is sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		AppTestSupport.screen(activity);
	}

	private static void click(AlertDialog dialog, int which) {
		// Draining the main looper runs whatever the button posted before the caller checks the
		// result.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
