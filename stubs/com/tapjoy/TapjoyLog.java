// Stand-in for the Tapjoy SDK's log switch, which can't be had here: it only keeps the setting.
package com.tapjoy;

public class TapjoyLog {
	public static boolean logging;

	public static void enableLogging(boolean enable) {
		logging = enable;
	}
}
