/*
 * Ad SDK initialization callback that keeps a reference to the activity and does nothing when
 * initialization completes.
 */
package net.melsalia.doudizhu;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

final class AdInitListener implements OnInitializationCompleteListener {
	final DoudizhuActivity activity;

	AdInitListener(DoudizhuActivity activity) {
		this.activity = activity;
	}

	public final void onInitializationComplete(InitializationStatus n) {
	}

}
