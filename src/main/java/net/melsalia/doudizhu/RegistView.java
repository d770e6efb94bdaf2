/*
 * Draws the register screen under the input rows: the centred background, the sex checkbox, the
 * title, the field labels and, while a registration is pending, a waiting line. A touch goes first
 * to the sex checkbox and otherwise to ButtonScreen, which calls onButton. Button 0 checks the
 * rows and starts RegistThread, and button 1 sends message 7 to the activity's handler. A
 * RegistViewDrawThread draws the screen from surfaceCreated until surfaceDestroyed stops and joins
 * it, so registering and waitingDrawn are written on one thread and read on the other.
 */
package net.melsalia.doudizhu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.melsalia.utils.Utils;

/**
 * Register screen drawn under the three rows of RegistViewGroup: the sex toggle, register
 * (RegistThread) and back (msg 7).
 */
public class RegistView extends ButtonScreen {
	RegistViewGroup regInfo;

	// origin of the centred background; RegistViewGroup reads them after construction
	public int mLeft = 0;
	public int mTop = 0;

	checkbox sexBox;

	// 性别，跟着 sexBox.bchecked（选中 = 男）
	boolean isMale;
	boolean registering = false;
	boolean waitingDrawn = false;

	private RegistViewDrawThread drawThread;

	public RegistView(Context context, GameEngine engine, RegistViewGroup group) {
		super(context, engine);
		regInfo = group;

		background = Utils.decode800(getResources(), R.drawable.regist_bg);
		// Integer halves centre the background. A background wider than the screen gives a
		// negative mLeft and is drawn partly off-screen.
		mLeft = (activity.screenWidth - background.getWidth()) / 2;
		mTop = (activity.screenHeight - background.getHeight()) / 2;

		sexBox = new checkbox();
		sexBox.checkbox800(getResources(), R.drawable.regist_sex);
		sexBox.SetPos(Utils.changePix_X(520), Utils.changePix_Y(120));
		// isMale starts from the checkbox's initial state, so the two agree before any tap.
		isMale = sexBox.bchecked;

		// The indices are the ones onButton acts on.
		ButtonArray = new BitButtonArray();
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_regist, ""); // 0
		ButtonArray.NewButton1280(getResources(), R.drawable.btn_back, ""); // 1
		ButtonArray.GetButton(0).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_regist1);
		ButtonArray.GetButton(1).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.btn_back1);
		ButtonArray.SetButtonPos(0, Utils.changePix_X(520), Utils.changePix_Y(230));
		ButtonArray.SetButtonPos(1, Utils.changePix_X(520), Utils.changePix_Y(310));
	}

	@Override
	void drawBackground(Canvas canvas) {
		canvas.drawBitmap(background, mLeft, mTop, null);
		sexBox.Draw(canvas);
	}

	@Override
	void drawText(Canvas canvas, Paint p) {
		drawTitle(canvas, p, "註冊賬號", 32, 60);
		p.setTextSize(Utils.changePix_Y(20));
		p.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("賬號(4-18位)", Utils.changePix_X(17), Utils.changePix_Y(102), p);
		canvas.drawText("密碼(4-12位)", Utils.changePix_X(17), Utils.changePix_Y(224), p);
		canvas.drawText("電子郵件", Utils.changePix_X(17), Utils.changePix_Y(310), p);
		canvas.drawText("性別", Utils.changePix_X(450), Utils.changePix_Y(150), p);

		// The draw thread compares this with the registering state to know when to redraw.
		waitingDrawn = registering && !activity.bregok;
		if (waitingDrawn) {
			p.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("正在註冊，請稍候...", activity.screenWidth / 2, Utils.changePix_Y(440), p);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only an ACTION_DOWN that lands on the checkbox is consumed here. Every other event,
		// including the matching up, goes to ButtonScreen.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& sexBox.OnClick((int) event.getX(), (int) event.getY())) {
			isMale = sexBox.bchecked;
			bneedredraw = true;
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	void onButton(int iUp) {
		if (iUp == 0) {
			// checkInfoValid posts the first failing check's text itself.
			if (regInfo.checkInfoValid()) {
				registering = true;
				new RegistThread(this).start();
			}
		} else if (iUp == 1) {
			activity.myHandler.sendEmptyMessage(7);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made each time the surface is created, because surfaceDestroyed stopped
		// and joined the previous one.
		drawThread = new RegistViewDrawThread(this, getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The flag is cleared before the join so the thread's loop can end before the surface goes
		// away.
		drawThread.setFlag(false);
		joinDrawThread(drawThread);
	}
}
