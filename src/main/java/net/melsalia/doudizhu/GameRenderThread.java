/*
 * Render loop for the game surface, checking flags every 60 ms while running is set. It fetches
 * network game info each time the engine asks for it. It redraws only when bneedredraw is set or
 * two seconds have passed since the last draw. setFlag(true) must come before start(), or run
 * exits at once; setFlag(false) ends the loop after the current pass.
 */
package net.melsalia.doudizhu;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

final class GameRenderThread extends Thread {
	private SurfaceHolder holder;
	private DdzGameView gameView;
	private volatile boolean running = false;
	// 最后绘图时间
	private long lastDrawTime = 0;
	// 逻辑时间间隔,单位毫秒
	private int frameDelay;



	public GameRenderThread(SurfaceHolder holder, DdzGameView gameView) {
		this.frameDelay = 60;
		this.holder = holder;
		this.gameView = gameView;
		lastDrawTime = Calendar.getInstance().getTime().getTime();
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {
		while (running) {
			
			//网络游戏，获取网络信息
			if (gameView.engine.isOnline && gameView.engine.bNeedNetInfo) {
				// bNeedNetInfo is cleared before the fetch, so one request from the engine leads
				// to exactly one GetNetGameInfo call; cardsLoaded is set first as well.
				gameView.engine.bNeedNetInfo = false;
				gameView.cardsLoaded = true;
				gameView.GetNetGameInfo();
			}

			// 每2s画图一次
			Calendar now = Calendar.getInstance();
			if (now.getTime().getTime() - lastDrawTime >= 2000) {
				gameView.bneedredraw = true;
			}

			if (gameView.bneedredraw) {
				// The timer restarts on every draw, including requested ones. So a draw at t=1500
				// ms moves the next forced draw to t=3500 ms.
				lastDrawTime = now.getTime().getTime();
				gameView.bneedredraw = false;
				Canvas c = null;
				try {
					// Exceptions from locking or drawing are ignored, and the finally still posts
					// any canvas that was locked, so the surface is not left locked.
					c = holder.lockCanvas(null);
					synchronized (holder) {
						gameView.onDraw(c);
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
