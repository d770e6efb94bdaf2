/*
 * Base for screens drawn on a SurfaceView, where a redraw is requested through bneedredraw.
 * Touches go to ButtonArray: a press that hits a button marks it and asks for a redraw, and a
 * release asks for a redraw and passes the released button's index to the subclass's onButton. The
 * loading flag short-circuits both drawing and touches. Subclasses must assign ButtonArray and
 * background before the first draw with loading false.
 */
package net.melsalia.doudizhu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

/**
 * What the menu, choose-game, help, login and register screens share: a background under a button
 * array and white bold text, a button acts when it is let go (onButton), and a new surface gets a new
 * draw thread of the screen's own type (a finished Thread cannot be started again), which
 * surfaceDestroyed stops with its setFlag(false) and joinDrawThread.
 */
abstract class ButtonScreen extends SurfaceView implements
		SurfaceHolder.Callback {
	GameEngine activity;

	public BitButtonArray ButtonArray;

	Bitmap background;

	// Set while the screen's init task loads its bitmaps: onDraw shows only the loading bitmap and
	// touches are ignored.
	public boolean loading = false;

	/**
	 * Volatile because it is set from touch and surface callbacks and may be read by another
	 * thread without locking.
	 */
	public volatile boolean bneedredraw = true;

	ButtonScreen(Context context, GameEngine engine) {
		super(context);
		activity = engine;
		getHolder().addCallback(this);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		// Black first, so anything outside the loading bitmap or background is cleared every
		// frame.
		canvas.drawColor(Color.BLACK);
		if (loading) {
			if (MelsaliaApplication.getInstance().loadingBitmap != null) {
				canvas.drawBitmap(MelsaliaApplication.getInstance().loadingBitmap, 0, 0, null);
			}
			return;
		}
		drawBackground(canvas);
		ButtonArray.Draw(canvas);

		// A fresh Paint each frame, so text settings changed in drawText never carry over to the
		// next frame.
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		drawText(canvas, p);
	}

	void drawBackground(Canvas canvas) {
		canvas.drawBitmap(background, 0, 0, null);
	}

	/**
	 * The screen's title and text, over the buttons, with a white bold paint.
	 */
	abstract void drawText(Canvas canvas, Paint p);

	void drawTitle(Canvas canvas, Paint p, String title, int size, int y) {
		p.setTextSize(Utils.changePix_Y(size));
		p.setTextAlign(Paint.Align.CENTER);
		// Centred horizontally; size and baseline y are in 480-high design units, so y = 240 on a
		// 720-high screen lands at 360.
		canvas.drawText(title, activity.screenWidth / 2, Utils.changePix_Y(y), p);
	}

	/**
	 * The button let go over, by its index in ButtonArray; -1 if none.
	 */
	abstract void onButton(int index);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (loading) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only a press that hits a button consumes the event; other presses fall through to
			// the SurfaceView's default handling.
			if (ButtonArray.OnClick((int) event.getX(), (int) event.getY()) >= 0) {
				bneedredraw = true;
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			bneedredraw = true;
			// onButton runs on every release, with -1 when no button was pressed or the finger
			// ended off it, so subclasses must handle -1.
			onButton(ButtonArray.OnMouseUp((int) event.getX(), (int) event.getY()));
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		bneedredraw = true;
	}

	static void joinDrawThread(Thread drawThread) {
		// join is retried after each interruption, so the caller does not continue while the draw
		// thread may still be using the surface.
		boolean retry = true;
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// keep trying until the thread has ended
			}
		}
	}
}
