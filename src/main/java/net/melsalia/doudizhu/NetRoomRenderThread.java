/*
 * Render loop for the network room surface, polling every 100 ms while running is set. After
 * loading ends it does the login prize check once and switches buttons 11, 12 and 6. When
 * loginDays becomes 0 it also scatters 50 gold particles. It redraws when bneedredraw is set,
 * while gold is shown, while lastCoins differs from loginResult, and every two seconds. As with
 * the game loop, setFlag(true) must precede start().
 */
package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import com.melsalia.utils.Utils;

import java.util.Calendar;

final class NetRoomRenderThread extends Thread {
	private SurfaceHolder holder;
	private DdzNetRoomView roomView;
	private volatile boolean running = false;
	private long lastDrawTime = 0;
	private int frameDelay = 100;

	/**
	 * The constructor takes two view arguments. Prize, button and particle state is read from
	 * netRoomView, while loading, drawing and redraw flags use roomView.
	 */
	final DdzNetRoomView netRoomView;

	public NetRoomRenderThread(DdzNetRoomView view, SurfaceHolder holder,
			DdzNetRoomView roomView) {
		netRoomView = view;
		this.holder = holder;
		this.roomView = roomView;
		lastDrawTime = Calendar.getInstance().getTime().getTime();
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {
		while (running) {
			//添加奖品按钮
			if (!roomView.bLoading) {//读完按钮情况，显示领奖
				// bPrizeChecked limits this block to one pass after login. Buttons 12 and 11
				// appear only if loginDays is nonzero and bShowPrize is set, and bShowPrize is
				// then cleared.
				if (netRoomView.engine.hasLoggedIn && !netRoomView.bPrizeChecked) {
					Log.e("123", "show prize"
							+ Integer.toBinaryString(netRoomView.engine.loginDays));
					netRoomView.bPrizeChecked = true;
					if (netRoomView.engine.loginDays != 0 && netRoomView.engine.bShowPrize) {
						netRoomView.ButtonArray.GetButton(12).Visibled = true;
						netRoomView.ButtonArray.GetButton(11).Visibled = true;
						netRoomView.ButtonArray.GetButton(6).Visibled = false;
						netRoomView.engine.bShowPrize = false;
						roomView.bneedredraw = true;
					}
				}

				// Fires when loginDays is 0 while button 11 is still visible; hiding button 11 in
				// the same step keeps it from firing again.
				if (netRoomView.engine.loginDays == 0
						&& netRoomView.ButtonArray.GetButton(11).Visibled) {
					netRoomView.ButtonArray.GetButton(12).Visibled = false;
					netRoomView.ButtonArray.GetButton(11).Visibled = false;
					netRoomView.ButtonArray.GetButton(6).Visibled = true;
					for (int i = 0; i < 50; i++) {
						// Particle i is placed i slots of width changePix_X(16) to the right, plus
						// a random offset inside its slot. If the width were 16, particle 3 would
						// land at x 48 to 63. Its y is the sum of two random values, each below
						// its own changePix_Y bound.
						netRoomView.goldParticles[i].offsetX = netRoomView.random
								.nextInt(Utils.changePix_X(16))
								+ Utils.changePix_X(16) * i;
						netRoomView.goldParticles[i].offsetY = netRoomView.random
								.nextInt(Utils.changePix_Y(100))
								+ netRoomView.random
										.nextInt(Utils.changePix_Y(260));
					}
					netRoomView.bShowGolden = true;
					if (netRoomView.engine.soundOn) {
						MelsaliaApplication.getInstance().soundPool.play(4);
					}
					roomView.bneedredraw = true;
				}
			}
			// While bShowGolden stays set, a redraw is requested on every pass, so the gold
			// animation is drawn about every 100 ms plus drawing time.
			if (netRoomView.bShowGolden) {
				roomView.bneedredraw = true;
			}
			// Redraws keep being requested while lastCoins and loginResult differ; this loop never
			// updates lastCoins itself.
			if (netRoomView.lastCoins != netRoomView.engine.loginResult) {
				roomView.bneedredraw = true;
			}
			//每2s刷新一次
			Calendar now = Calendar.getInstance();
			if (now.getTime().getTime() - lastDrawTime >= 2000) {
				// The two-second refresh also sets the engine's bneedgameredraw, not only the
				// room's own redraw flag.
				roomView.engine.bneedgameredraw = true;
				roomView.bneedredraw = true;
			}
			if (roomView.bneedredraw) {
				roomView.bneedredraw = false;
				// As in the game loop, the timer restarts on every draw, so a forced refresh comes
				// only after two quiet seconds.
				lastDrawTime = now.getTime().getTime();
				Canvas c = null;
				try {
					c = holder.lockCanvas(null);
					synchronized (holder) {
						roomView.onDraw(c);
					}
				} catch (Exception ex) {
				} finally {
					if (c != null) {
						holder.unlockCanvasAndPost(c);
					}
				}
			}
			try {
				Thread.sleep(frameDelay);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	public void setFlag(boolean running) {
		this.running = running;

	}
}
