// Stand-in for com.umeng.commonsdk.UMConfigure of the Umeng analytics SDK, which no registry
// here serves. Does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

	public static final int DEVICE_TYPE_PHONE = 1;

	private UMConfigure() {
	}

	/**
	 * Does nothing; the real init starts the SDK.
	 */
	public static void init(Context context, int deviceType, String pushSecret) {
	}
}
