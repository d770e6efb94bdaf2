/*
 * Launches the app as from the launcher under Robolectric with native graphics on an 800 by 480 dp
 * landscape screen. It waits for the menu to finish loading, saves a drawing of it as screen.png,
 * and checks that tapping button 2 opens the help screen.
 */
package net.melsalia.doudizhu;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The launcher reaches the main menu; also the README's start command (leaves target/screen.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	@Test
	public void launcherShowsMenuAndHelpOpens() {
		DoudizhuActivity activity = AppTestSupport.startFromLauncher();
		View screen = AppTestSupport.screen(activity);
		assertTrue(screen instanceof MenuView);
		MenuView menu = (MenuView) screen;
		AppTestSupport.waitUntil("menu loaded", () -> !menu.loading);

		Bitmap shot = AppTestSupport.draw(menu);
		AppTestSupport.savePng(shot, "screen.png");
		// Compares the corner pixel with one at mid-width just below button 2's nPosY, so a blank,
		// single-colour drawing fails.
		assertNotEquals(shot.getPixel(0, 0), shot.getPixel(shot.getWidth() / 2, menu.ButtonArray.GetButton(2).nPosY + 5));

		AppTestSupport.tapButton(menu, menu.ButtonArray.GetButton(2));
		assertTrue(AppTestSupport.screen(activity) instanceof HelpView);
	}
}
