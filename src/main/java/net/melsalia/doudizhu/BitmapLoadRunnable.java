/*
 * Finishes GameView setup: it hides the engine's login menu, runs the view's init, then gives
 * buttons 0 to 14, 19 and 20 their pressed-state images through From1280 with fixed resource ids.
 * Only after that does it unlock input and ask for a redraw, then refresh the game status and,
 * when the engine is online, the network game info.
 */
package net.melsalia.doudizhu;

import android.util.Log;

final class BitmapLoadRunnable implements Runnable {
	/**
	 * The view whose engine, buttons and flags are all changed by run.
	 */
	final GameView view;

	BitmapLoadRunnable(GameView gameView) {
		this.view = gameView;
	}

	public final void run() {

		view.engine.showLoginMenu = false;
		view.init();
		// pressed-state images for the buttons
		{
			BitButton bitbutton;
			// Each step fetches a button by index and replaces its bitButtonDown; indices 15 to 18
			// are skipped, so this code gives those buttons no pressed image.
			bitbutton = view.buttons.GetButton(0);
			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099814);

			bitbutton = view.buttons.GetButton(1);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099802);

			bitbutton = view.buttons.GetButton(2);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099755);

			bitbutton = view.buttons.GetButton(3);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099776);

			bitbutton = view.buttons.GetButton(4);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099799);

			bitbutton = view.buttons.GetButton(5);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099764);

			bitbutton = view.buttons.GetButton(6);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099743);

			bitbutton = view.buttons.GetButton(7);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099770);

			bitbutton = view.buttons.GetButton(8);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131100002);

			bitbutton = view.buttons.GetButton(9);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099918);

			bitbutton = view.buttons.GetButton(10);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099779);

			bitbutton = view.buttons.GetButton(11);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131100020);

			bitbutton = view.buttons.GetButton(12);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131100018);

			bitbutton = view.buttons.GetButton(13);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099773);

			bitbutton = view.buttons.GetButton(14);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099749);

			bitbutton = view.buttons.GetButton(19);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099791);

			bitbutton = view.buttons.GetButton(20);

			bitbutton.bitButtonDown = view.From1280(view.getResources(),
					2131099794);

		}
		// bInputLocked is cleared only after init and every image assignment have run, and
		// bneedredraw is set after that, so the redraw is requested once the images exist.
		view.bInputLocked = false;
		Log.e("123", "loadbmp结束");
		view.bneedredraw = true;

		view.GetGameStatus();
		// GetGameStatus runs in both modes; network game info is fetched only in online mode.
		if (view.engine.isOnline) {
			view.GetNetGameInfo();
		}

		Log.e("123", "thread结束");

	}
}
