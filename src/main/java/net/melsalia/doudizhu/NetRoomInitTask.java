/*
 * Finishes network room setup. It loads the room bitmaps, clears the loading and waiting flags and
 * marks the room loaded in the engine. It then makes buttons 0 to 5 visible and asks for a redraw.
 */
package net.melsalia.doudizhu;

final class NetRoomInitTask implements Runnable {

	final DdzNetRoomView netRoomView;

	NetRoomInitTask(DdzNetRoomView view) {
		netRoomView = view;
	}

	public final void run() {
		netRoomView.initBitmap();
		// Clearing bLoading lets NetRoomRenderThread begin its prize and gold checks on its next
		// pass.
		netRoomView.bLoading = false;
		netRoomView.engine.bRoomLoaded = true;
		netRoomView.broomwait = false;
		for(int i = 0; i<6; i++)
		{
			netRoomView.ButtonArray.GetButton(i).Visibled = true;
		}
		netRoomView.bneedredraw = true;
	}
}
