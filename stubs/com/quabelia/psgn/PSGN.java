// Stand-in for the PSGN billing, sign-in, leaderboard and floating-icon SDK, which can't be had here:
// it keeps what the game hands it in public static fields, and answers purchases as unpaid
// unless a test turns paying on with setPaysForTest(true).
package com.quabelia.psgn;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;

public class PSGN {
	public static PSGNBillingInterface billing;
	public static PSGNHandler userChangeHandler;
	public static HashMap<String, String> properties = new HashMap<String, String>();
	public static int iconGravity;
	public static int activityCount;
	public static String lastAction;
	public static HashMap<String, Object> lastValues;
	public static boolean iconShown;
	// best score per leaderboard id
	public static HashMap<Integer, Integer> scores = new HashMap<Integer, Integer>();
	public static HashSet<Integer> achievements = new HashSet<Integer>();

	private static boolean ready;
	private static boolean paysForTest;

	public static void setBilling(PSGNBillingInterface callback) {
		billing = callback;
	}

	public static void setUserChangeHandler(PSGNHandler handler) {
		userChangeHandler = handler;
	}

	public static void setProperty(String key, String value, Activity act) {
		properties.put(key, value);
		if (PSGNConst.PROPERTY_ICON_GRAVITY.equals(key) && value != null) {
			try {
				iconGravity = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				// keep the old gravity
			}
		}
	}

	public static void init(Activity act, PSGNHandler handler) {
		ready = true;
		if (handler != null) {
			handler.onComplete(new HashMap<String, Object>());
		}
	}

	public static boolean isPSGNReady() {
		return ready;
	}

	public static void incrementActivity(Activity act) {
		activityCount++;
	}

	public static void decrementActivity(Activity act) {
		activityCount--;
	}

	// only tests call this; purchases are unpaid otherwise
	public static void setPaysForTest(boolean pays) {
		paysForTest = pays;
	}

	public static void doAction(String action) {
		doAction(action, null);
	}

	public static void doAction(String action, HashMap<String, Object> values) {
		lastAction = action;
		lastValues = values;
		if (action == null) {
			return;
		}
		if (action.equals(PSGNConst.PSGN_SHOW_ICON)) {
			iconShown = true;
		} else if (action.equals(PSGNConst.PSGN_HIDE_ICON)) {
			iconShown = false;
		} else if (action.equals(PSGNConst.PSGN_ADD_LEADERBOARD_SCORE)) {
			if (values == null) {
				return;
			}
			Object id = values.get(PSGNConst.HASH_VALUES_LEADERBOARD_ID);
			Object score = values.get(PSGNConst.HASH_VALUES_LEADERBOARD_SCORE);
			if (id instanceof Integer && score instanceof Integer) {
				Integer best = scores.get((Integer) id);
				if (best == null || (Integer) score > best) {
					scores.put((Integer) id, (Integer) score);
				}
			}
		} else if (action.equals(PSGNConst.PSGN_ADD_ACHIEVEMENT)) {
			if (values == null) {
				return;
			}
			Object id = values.get(PSGNConst.HASH_VALUES_ACHIEVEMENT_ID);
			if (id instanceof Integer) {
				achievements.add((Integer) id);
			}
		} else if (action.equals(PSGNConst.PSGN_PURCHASE)) {
			if (billing == null) {
				return;
			}
			if (paysForTest) {
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put(PSGNConst.PURCHASE_GAME_ITEM_ID,
						values == null ? null : values.get(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID));
				result.put(PSGNConst.PURCHASE_ITEM_QUANTITY, "1");
				billing.onSuccess(result);
			} else {
				billing.onFail(values);
			}
		}
		// other actions (dashboard, menu, level names) are only recorded
	}
}
