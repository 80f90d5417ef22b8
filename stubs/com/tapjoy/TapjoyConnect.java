// Stand-in for the Tapjoy SDK, which can't be had here: it only records that a connect was asked for.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	public static boolean connected;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		connected = true;
	}
}
