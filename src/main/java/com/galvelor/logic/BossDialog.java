package com.galvelor.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quabelia.magicsword.MainThread;
import com.quabelia.magicsword.R;

/**
 * The boss-loot screen's shared images.
 */
public class BossDialog {
	/**
	 * The background of each loot row.
	 */
	public static Bitmap back = BitmapFactory.decodeResource(MainThread.getInstance().getResources(), R.drawable.back);
}
