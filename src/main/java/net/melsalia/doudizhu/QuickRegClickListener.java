/*
 * Dialog click listener that calls the engine's QuickReg, whatever button index is passed.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class QuickRegClickListener implements
		android.content.DialogInterface.OnClickListener {
	final GameEngine engine;

	QuickRegClickListener(GameEngine gameEngine) {
		engine = gameEngine;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		engine.QuickReg();
	}
}
