package net.melsalia.doudizhu;

import android.view.ViewGroup;

/**
 * Login screen: the LoginView at child 0 and the account and password rows at children 1 and 2.
 */
public class LoginViewGroup extends ViewGroup
{
	GameEngine engine = null;
	LoginView loginView = null;
	RegistEditLayout editUser;
	RegistEditLayout editPwd;

	public LoginViewGroup(DoudizhuActivity context, GameEngine eng) {
		super(context);
		engine = eng;
		loginView = new LoginView(context, engine, this);
		editUser = new RegistEditLayout(context, engine.screenWidth, 1);
		editPwd = new RegistEditLayout(context, engine.screenWidth, 2);

		addView(loginView);
		addView(editUser);
		addView(editPwd);
	}

	/**
	 * Scales an 800x480 design coordinate to the screen, like RegistViewGroup.
	 */
	public int changePix_X(int x) {
		return x * engine.screenWidth / 800;
	}

	public int changePix_Y(int y) {
		return y * engine.screenHeight / 480;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		loginView.layout(0, 0, changePix_X(800), changePix_Y(480));
		editUser.layout(changePix_X(300), changePix_Y(150), changePix_X(620), changePix_Y(204));
		editPwd.layout(changePix_X(300), changePix_Y(230), changePix_X(620), changePix_Y(284));
	}
}
