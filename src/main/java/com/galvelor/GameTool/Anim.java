package com.galvelor.GameTool;

import android.view.animation.Animation;

import com.galvelor.androidTool.AndroidUtil;
import com.quabelia.magicsword.R;

/**
 * The shared touch animations: a view grows.
 */
public class Anim {
	public static Animation turnBig = AndroidUtil.getAnimation(R.anim.turnbig);
	public static Animation turnBig1 = AndroidUtil.getAnimation(R.anim.turnbig1);
}
