package com.galvelor.GameTool;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.quabelia.magicsword.MainThread;

import java.util.Random;

/**
 * Small helpers shared by the game's views and units.
 */
public class Tool {
	static Random random = new Random();

	/**
	 * The string in the current language: the one MainThread.changeLanguageType sets on the
	 * activity's resources.
	 */
	public static String getString(Context context, int id) {
		Configuration config = MainThread.getInstance().getResources().getConfiguration();
		return context.createConfigurationContext(config).getResources().getString(id);
	}

	/**
	 * A random int from a to b - 1, so it can index an array of length b.
	 */
	public static int nextRandom(int a, int b) {
		return a + random.nextInt(b - a);
	}

	public static BitmapDrawable changeBitToDraw(Resources res, Bitmap bitmap) {
		return new BitmapDrawable(res, bitmap);
	}

	/**
	 * Shows the drawable in place of the characters from start to end.
	 */
	public static void setImgStyle(SpannableStringBuilder style, int start, int end, int drawableId) {
		style.setSpan(new ImageSpan(MainThread.getContextInstance(), drawableId), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static void setTextColor(SpannableStringBuilder style, int start, int end, int color) {
		style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
