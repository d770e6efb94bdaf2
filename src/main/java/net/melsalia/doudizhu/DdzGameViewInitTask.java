/*
 * Prepares the game view in one pass. It runs init, then gives buttons 0 to 21 each a
 * bitButtonDown image decoded by From1280. It optionally loads the 3D avatar, marks loading done
 * and requests a redraw. It then reads the game status and, in online play, the network game info.
 * init is called before any button is fetched, and loading is cleared only after every image has
 * been assigned.
 */
package net.melsalia.doudizhu;

import android.util.Log;

final class DdzGameViewInitTask implements Runnable
{
    final DdzGameView gameView;

    DdzGameViewInitTask(DdzGameView ddzgameview)
    {
        gameView = ddzgameview;
    }

    @Override
    public final void run()
    {
        // Cleared before init, so Load3DAvatar below runs only if init, or something it calls,
        // sets the flag back to true.
        gameView.bLoad3DAvatar = false;
        gameView.init();
        // Each pair fetches a button by index and replaces its bitButtonDown with a bitmap decoded
        // by From1280 from a resource id.
        BitButton button0 = gameView.buttons.GetButton(0);
        button0.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f0600a6);
        BitButton button1 = gameView.buttons.GetButton(1);
        button1.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f06009d);
        BitButton button2 = gameView.buttons.GetButton(2);
        button2.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f0600a0);
        BitButton button3 = gameView.buttons.GetButton(3);
        button3.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f0600a3);
        BitButton button4 = gameView.buttons.GetButton(4);
        button4.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f060097);
        BitButton button5 = gameView.buttons.GetButton(5);
        button5.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f060074);
        BitButton button6 = gameView.buttons.GetButton(6);
        button6.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f06005f);
        BitButton button7 = gameView.buttons.GetButton(7);
        button7.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f06007a);
        BitButton button8 = gameView.buttons.GetButton(8);
        button8.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f060162);
        BitButton button9 = gameView.buttons.GetButton(9);
        button9.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f06010e);
        BitButton button10 = gameView.buttons.GetButton(10);
        button10.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f0600b1);
        BitButton button11 = gameView.buttons.GetButton(11);
        button11.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f060174);
        BitButton button12 = gameView.buttons.GetButton(12);
        button12.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f060172);
        BitButton button13 = gameView.buttons.GetButton(13);
        // Buttons 13, 15 and 17 use one resource id and 14, 16 and 18 another, so each trio ends
        // up with the same image.
        button13.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f06007d);
        BitButton button14 = gameView.buttons.GetButton(14);
        button14.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f060065);
        BitButton button15 = gameView.buttons.GetButton(15);
        button15.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f06007d);
        BitButton button16 = gameView.buttons.GetButton(16);
        button16.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f060065);
        BitButton button17 = gameView.buttons.GetButton(17);
        button17.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f06007d);
        BitButton button18 = gameView.buttons.GetButton(18);
        button18.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f060065);
        BitButton button19 = gameView.buttons.GetButton(19);
        button19.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f060128);
        BitButton button20 = gameView.buttons.GetButton(20);
        button20.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f0600b3);
        BitButton button21 = gameView.buttons.GetButton(21);
        button21.bitButtonDown = gameView.From1280(gameView.getResources(), 0x7f0600ab);
        if (gameView.bLoad3DAvatar)
        {
            gameView.Load3DAvatar();
        }
        // Cleared only after every image above is set and the optional avatar load has returned.
        gameView.loading = false;
        Log.e("123", "loadbmp\u7ed3\u675f");
        gameView.bneedredraw = true;
        gameView.GetGameStatus();
        // In online play the network game info is fetched after the local status.
        if (gameView.engine.isOnline)
        {
            gameView.GetNetGameInfo();
            // Button 0 is made visible only outside replay mode; in a replay it keeps its current
            // visibility.
            if (!gameView.engine.m_bDdzReplay)
            {
                gameView.buttons.GetButton(0).Visibled = true;
            }
        }
    }
}
