/*
 * Static helpers shared by the Robolectric tests. They start the app through its splash, find the
 * view shown now, poll a condition while running the main looper, draw a view into a bitmap, send
 * taps and save images. Tests call startFromLauncher first; the other helpers act on the activity
 * and views it leads to. Each helper runs the main looper, so posted work is done before the
 * caller checks state.
 */
package net.melsalia.doudizhu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Starts the app the way its launcher does and helps tests look at and touch its screens. */
final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Launcher activity -> SplashStartTask -> DoudizhuActivity, as the manifest joins them. */
	static DoudizhuActivity startFromLauncher() {
		// setup() takes the splash through create, start and resume; it starts DoudizhuActivity on
		// its own later. The loop therefore polls the started-activity queue for up to 10 s,
		// idling the main looper and sleeping 20 ms between looks.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = null;
		long end = System.currentTimeMillis() + 10000;
		while (next == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			sleep(20);
		}
		assertNotNull("splash did not start the main activity", next);
		assertTrue(next.getComponent().getClassName().endsWith("DoudizhuActivity"));
		// The main activity is built from the intent the splash sent, so it gets whatever that
		// intent carries.
		return Robolectric.buildActivity(DoudizhuActivity.class, next).setup().get();
	}

	/** The view the activity shows now (a game table sits inside a FrameLayout). */
	static View screen(DoudizhuActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		View v = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Only one FrameLayout level is unwrapped; any other view is returned as it is.
		if (v instanceof android.widget.FrameLayout) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return v;
	}

	static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is 20 s. A condition that is already true returns at once, after one idle.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		// A last idle runs whatever was posted while the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws a view into a bitmap through its public onDraw, as its draw thread does. */
	static Bitmap draw(View view) {
		// The bitmap takes the application's screen size, not the view's measured size.
		Bitmap bitmap = Bitmap.createBitmap(MelsaliaApplication.getInstance().screenWidth,
				MelsaliaApplication.getInstance().screenHeight, Bitmap.Config.ARGB_8888);
		try {
			// getMethod finds only public methods, so a view whose onDraw is not public fails here
			// with NoSuchMethodException, wrapped in an AssertionError.
			view.getClass().getMethod("onDraw", Canvas.class).invoke(view, new Canvas(bitmap));
		} catch (ReflectiveOperationException e) {
			// For an InvocationTargetException the cause is what onDraw threw, so the failure
			// shows that and not the reflection wrapper.
			throw new AssertionError(e.getCause() != null ? e.getCause() : e);
		}
		return bitmap;
	}

	/** A tap: down then up at one point. */
	static void tap(View view, int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down at the same point with no MOVE in between, so the view
		// sees a tap, not a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tapButton(View view, BitButton button) {
		// Aims at the centre of the button's up image, measured from its top-left corner nPosX,
		// nPosY.
		tap(view, button.nPosX + button.bitButton.getWidth() / 2, button.nPosY + button.bitButton.getHeight() / 2);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it; the sleep ends early.
			Thread.currentThread().interrupt();
		}
	}

	static void savePng(Bitmap bitmap, String name) {
		// Writes into a "target" folder relative to the working directory, which must already
		// exist; any IOException becomes an AssertionError.
		try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
