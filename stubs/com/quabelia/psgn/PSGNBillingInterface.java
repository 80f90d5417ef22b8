// Stand-in for the PSGN billing, sign-in, leaderboard and floating-icon SDK, which can't be had here:
// the callback the SDK calls with the result of a purchase.
package com.quabelia.psgn;

import java.util.HashMap;

public interface PSGNBillingInterface {
	void onSuccess(HashMap<String, Object> curlist);

	void onRestore(HashMap<String, Object> curlist);

	void onFail(HashMap<String, Object> curlist);

	void onCancel(HashMap<String, Object> curlist);
}
