/*
 * Holds the LoginView and the account and password RegistEditLayout rows (modes 1 and 2). onLayout
 * places them at fixed 800x480 design positions scaled by changePix. The rows are laid over the
 * labels that LoginView.drawText paints, so the two sets of coordinates must change together.
 */
package net.melsalia.doudizhu;

import android.view.ViewGroup;

import com.melsalia.utils.Utils;

/**
 * Login screen: the LoginView at child 0 and the account and password rows at children 1 and 2.
 */
public class LoginViewGroup extends ViewGroup
{
	LoginView loginView = null;
	RegistEditLayout editUser;
	RegistEditLayout editPwd;

	public LoginViewGroup(DoudizhuActivity context, GameEngine eng) {
		super(context);
		loginView = new LoginView(context, eng, this);
		editUser = new RegistEditLayout(context, eng.screenWidth, 1);
		editPwd = new RegistEditLayout(context, eng.screenWidth, 2);

		addView(loginView);
		addView(editUser);
		addView(editPwd);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds passed in are ignored; the children always get these scaled design
		// rectangles.
		loginView.layout(0, 0, Utils.changePix_X(800), Utils.changePix_Y(480));
		editUser.layout(Utils.changePix_X(300), Utils.changePix_Y(150), Utils.changePix_X(620), Utils.changePix_Y(204));
		editPwd.layout(Utils.changePix_X(300), Utils.changePix_Y(230), Utils.changePix_X(620), Utils.changePix_Y(284));
	}
}
