// Stand-in for the PSGN billing, sign-in, leaderboard and floating-icon SDK, which can't be had here:
// the callback the SDK calls when an init or a user change completes or fails.
package com.quabelia.psgn;

import java.util.HashMap;

public interface PSGNHandler {
	void onComplete(HashMap<String, Object> values);

	void onFail(HashMap<String, Object> values);
}
