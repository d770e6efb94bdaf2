/*
 * Loads numbered sound effects into a SoundPool and plays them by number.
 */
package net.melsalia.doudizhu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class GameSound {
	SoundPool pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	int[] soundIds = new int[80];		//声音编号 -> SoundPool 中的 id
	
	  GameSound()
	  {
		  // 按名字载入 res/raw/sound<N>，没有的编号不载入
		  Context context = MelsaliaApplication.getInstance();
		  // Index 0 is never loaded, and numbers without a raw resource keep id 0.
		  for (int i = 1; i < soundIds.length; i++) {
			  int resId = context.getResources().getIdentifier("sound" + i, "raw", context.getPackageName());
			  if (resId != 0)
				  soundIds[i] = pool.load(context, resId, 1);
		  }
	  }

	public void play(int soundId) {
		pool.play(soundIds[soundId], 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
