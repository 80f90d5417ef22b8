// Stand-in for the PSGN billing, sign-in, leaderboard and floating-icon SDK, which can't be had here:
// the key and action names the game passes to it (values are our own).
package com.quabelia.psgn;

public class PSGNConst {
	// keys in a purchase result
	public static final String PURCHASE_GAME_ITEM_ID = "purchase_game_item_id";
	public static final String PURCHASE_ITEM_QUANTITY = "purchase_item_quantity";

	// property names for PSGN.setProperty
	public static final String PROPERTY_SECRET_KEY = "property_secret_key";
	public static final String PROPERTY_ICON_GRAVITY = "property_icon_gravity";

	// keys in the maps handed to PSGN.doAction
	public static final String HASH_VALUES_PURCHASE_PSGN_ITEM_ID = "hash_purchase_psgn_item_id";
	public static final String HASH_VALUES_LEADERBOARD_ID = "hash_leaderboard_id";
	public static final String HASH_VALUES_LEADERBOARD_SCORE = "hash_leaderboard_score";
	public static final String HASH_VALUES_ACHIEVEMENT_ID = "hash_achievement_id";

	// action names for PSGN.doAction
	public static final String PSGN_PURCHASE = "psgn_purchase";
	public static final String PSGN_DASHBOARD = "psgn_dashboard";
	public static final String PSGN_ADD_LEADERBOARD_SCORE = "psgn_add_leaderboard_score";
	public static final String PSGN_ADD_ACHIEVEMENT = "psgn_add_achievement";
	public static final String PSGN_SHOW_ICON = "psgn_show_icon";
	public static final String PSGN_HIDE_ICON = "psgn_hide_icon";
}
