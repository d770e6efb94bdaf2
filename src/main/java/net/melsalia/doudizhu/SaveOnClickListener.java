package net.melsalia.doudizhu;

import android.content.DialogInterface;

/**
 * With inGameView false the click ends the process. Otherwise it depends on game type and whether a
 * game is running.
 */
final class SaveOnClickListener implements DialogInterface.OnClickListener {
	final DoudizhuActivity activity;

	SaveOnClickListener(DoudizhuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		if (this.activity.gameEngine.inGameView) 
		{
			if(this.activity.gameEngine.nGameType  == 2)
			{
				if (this.activity.gameEngine.isOnline) 
				{
					// In a game, this sends a 129-char message whose first char is 102, sets
					// leftRoom, and posts 15 to the engine's handler. Outside a game it
					// saves and posts 1 to the activity's handler instead.
					char []arr = new char[129];
					int i = 0;
					for(i = 0; i < 129; ++i)
					{
						arr[i] = 0;
					}
					arr[0] = 102;
					this.activity.gameEngine.ddzsendmsg(arr);
					this.activity.gameEngine.leftRoom = true;
					this.activity.gameEngine.myHandler.sendEmptyMessage( 15);
				}
				else
				{
					this.activity.gameEngine.ddzsave();
					this.activity.myHandler.sendEmptyMessage(1);
				}
			}
			else
			{
				if (!this.activity.gameEngine.isOnline) 
				{
					this.activity.gameEngine.save();
					this.activity.myHandler.sendEmptyMessage(1);
				}
				else
				{
					// Same sequence through sendmsg, posting 4 instead of 15.
					char []arr = new char[129];
					int i = 0;
					for(i = 0; i < 129; ++i)
					{
						arr[i] = 0;
					}
					arr[0] = 102;
					this.activity.gameEngine.sendmsg(arr);
					this.activity.gameEngine.leftRoom = true;
					this.activity.gameEngine.myHandler.sendEmptyMessage( 4);
				}
			}
		}
		else
		{
			System.exit(0);
		}
	}
}
