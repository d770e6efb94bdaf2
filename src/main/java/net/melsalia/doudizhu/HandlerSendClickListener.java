/*
 * Dialog click listener that posts an empty message with code 6 to the engine's handler, whatever
 * button is pressed.
 */
package net.melsalia.doudizhu;

import android.content.DialogInterface;

final class HandlerSendClickListener implements
		android.content.DialogInterface.OnClickListener {
	final GameEngine engine;

	HandlerSendClickListener(GameEngine gameEngine) {
		engine = gameEngine;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		engine.myHandler.sendEmptyMessage(6);
	}
}
