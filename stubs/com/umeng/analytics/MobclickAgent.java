// Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK, which no registry
// here serves. Does nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * No-ops; the real agent records sessions and events.
 */
public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
