/*
 * Static Android helpers for the game: opening assets and raw resources, decoding bitmaps with
 * several memory options, building HTML strings of per-digit images rendered through imageGetter,
 * swapping inflated layouts into containers, and vibrating. All asset and resource access goes
 * through ay and am, which are fixed from MainThread when the class loads. Asset paths pass
 * through getResourceAsStream, which drops one leading slash, so "/interface/x.png" and
 * "interface/x.png" open the same asset. Most failures are caught and printed, leaving null for
 * the caller.
 */
package com.galvelor.androidTool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvelor.GameLib.GameLogic;
import com.quabelia.magicsword.MainThread;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class AndroidUtil {
	static String LOG = AndroidUtil.class.getSimpleName();
	/**
	 * Set once at class load, so MainThread's instance must exist before any member here is first
	 * used; am is read from it.
	 */
	public static Activity ay = MainThread.getInstance();
	public static AssetManager am = ay.getAssets();

	/**
	 * Reads each img src from assets and scales its bounds by MainThread.radiox and radioy: a
	 * 40x20 image with ratios 0.5 and 0.75 gets 20x15. When radiox exceeds 1, both sides keep the
	 * natural size. If the image cannot be decoded, bitmap is null, getWidth throws and the catch
	 * yields null.
	 */
	public static Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String url) {
			Drawable drawable = null;
			try {
				Bitmap bitmap = readBitMap(url);
				drawable = new BitmapDrawable(bitmap);
				int w = (int) (bitmap.getWidth() * MainThread.radiox);
				int h = (int) (bitmap.getHeight() * MainThread.radioy);
				if(MainThread.radiox > 1){
					w = bitmap.getWidth();
					h = bitmap.getHeight();
				}
				drawable.setBounds(0, 0, w, h);
			} catch (Exception e) {
				drawable = null;
			}
			return drawable;
		}

	};

	public static InputStream getResourceAsStream(String name) {
		InputStream is = null;
		try {
			// AssetManager paths are relative to the assets root, hence the stripped slash; a
			// missing asset throws, is logged, and null is returned.
			if (name.indexOf('/') == 0) {
				is = am.open(name.substring(1, name.length()));
			} else {
				is = am.open(name);
			}

			if (is == null) {
				Log.e(LOG, name + " is not exist");
			}
		} catch (Exception e) {
			Log.e(LOG, name + " is not exist,error");
			e.printStackTrace();
		}
		return is;
	}

	public static InputStream getResourceAsStream(int id) {
		InputStream is = null;
		// A missing id throws and is caught, so the caller gets null.
		try {
			is = ay.getResources().openRawResource(id);
			if (is == null) {
				Log.e(LOG, id + " is not exist");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	public static AssetFileDescriptor getAssetFileDescriptor(String name) {
		AssetFileDescriptor is = null;
		try {
			// Same slash handling and null result on failure as getResourceAsStream.
			if (name.indexOf('/') == 0) {
				is = am.openFd(name.substring(1, name.length()));
			} else {
				is = am.openFd(name);
			}
			if (is == null) {
				Log.e(LOG, name + " is not exist");
			}
		} catch (Exception e) {
			Log.e(LOG, name + " is not exist,error");
			e.printStackTrace();
		}
		return is;
	}

	public static Bitmap loadImg0(byte[] data, int start, int len) {
		// Decodes only the len bytes from start, so several images can share one buffer.
		ByteArrayInputStream bai = new ByteArrayInputStream(data, start, len);
		return BitmapFactory.decodeStream(bai);
	}

	public static Bitmap loadImg2(byte[] data, int start, int len) {
		ByteArrayInputStream bai = new ByteArrayInputStream(data, start, len);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops alpha; the purgeable flags let the system
		// reclaim pixel memory.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return BitmapFactory.decodeStream(bai, null, opt);
	}

	public static Bitmap loadImg(byte[] data, int start, int len) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Sample size 2 halves each side: a 200x100 image decodes as 100x50.
		options.inSampleSize = 2;
		return BitmapFactory.decodeByteArray(data, start, len, options);
	}

	public static Bitmap loadImg1(String name, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// size is the sample factor: 4 turns 400x200 into 100x50.
		options.inSampleSize = size;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream in = AndroidUtil.getResourceAsStream(name);
		Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	public static Bitmap loadImg(String name) {
		Bitmap bmp = null;
		try {

			InputStream in = AndroidUtil.getResourceAsStream(name);
			// Default decoding; if the asset is missing, the stream is null, decoding yields null,
			// and the exception from close is caught, so null is returned.
			bmp = BitmapFactory.decodeStream(in);
			in.close();
			System.gc();
		} catch (Exception e) {
			System.out.println("图片加载" + name + "异常**********************");
			e.printStackTrace();
		}
		return bmp;
	}

	public static Bitmap readBitMap(String name) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream in = AndroidUtil.getResourceAsStream(name);
		// A null stream decodes to null, and the exception from closing it is caught, so a missing
		// asset returns null.
		Bitmap img = BitmapFactory.decodeStream(in, null, opt);
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	public static Bitmap readBitMap(String url, String bitName) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream in = AndroidUtil.getResourceAsStream(url + GameLogic.version
				+ "/" + bitName + ".png");
		Bitmap img = BitmapFactory.decodeStream(in, null, opt);
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	public static Bitmap readBitMap2(String name) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// ARGB_4444 keeps an alpha channel at two bytes per pixel, unlike the RGB_565 readers.
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream in = AndroidUtil.getResourceAsStream(name);
		Bitmap img = BitmapFactory.decodeStream(in, null, opt);
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	public static Bitmap readBitMap1(int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream in = AndroidUtil.getResourceAsStream(id);
		Bitmap img = BitmapFactory.decodeStream(in, null, opt);
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	public static Animation getAnimation(int animaId) {
		return AnimationUtils.loadAnimation(MainThread.getInstance(), animaId);
	}

	/**
	 * which picks the builder, and any value outside 0 to 8 returns null. Case numbers do not
	 * follow method suffixes: case 2 uses getNumHtmlStr3 and case 3 uses getNumHtmlStr2.
	 */
	public static CharSequence getTextByHtml(byte which, String path,
			int valueFront, int valueBack) {
		CharSequence cs = null;
		switch (which) {
		case 0:
			// Each builder emits only img tags; Html.fromHtml calls imageGetter once per tag, so
			// each digit image is read from assets while the text is built.
			cs = Html.fromHtml(getNumHtmlStr(valueFront, path), imageGetter,null);
			break;
		case 1:
			cs = Html.fromHtml(getNumHtmlStr1(valueFront, path), imageGetter,null);
			break;
		case 2:
			cs = Html.fromHtml(getNumHtmlStr3(valueFront, path), imageGetter,null);
			break;
		case 3:
			cs = Html.fromHtml(getNumHtmlStr2(valueFront, path), imageGetter,null);
			break;
		case 4:
			cs = Html.fromHtml(getNumHtmlStr4(valueFront, valueBack, path),imageGetter,null);
			break;
		case 5:
			cs = Html.fromHtml(getNumHtmlStr5(valueFront, valueBack, path),imageGetter,null);
			break;
		case 6:
			cs = Html.fromHtml(getNumHtmlStr6(valueFront, valueBack, path),imageGetter,null);
			break;
		case 7:
			cs = Html.fromHtml(getNumHtmlStr7(valueFront, valueBack, path), imageGetter, null);
			break;
		case 8:
			cs = Html.fromHtml(getNumHtmlStr8(valueFront, valueBack, path), imageGetter, null);
			break;
		}
		if (cs == null) {
			System.out.println("Util  getTextImage  == null");
			cs = null;
		}
		return cs;
	}

	/**
	 * Digits of num0, a gang.png image, then digits of num1: 12 and 30 give 1, 2, gang, 3, 0. In
	 * all digit builders a minus sign becomes an image named path + "-.png".
	 */
	private static String getNumHtmlStr4(int num0, int num1, String path) {
		StringBuffer sb = new StringBuffer();
		String temp0 = String.valueOf(num0);
		int i;
		for (i = 0; i < temp0.length(); i++) {
			char c = temp0.charAt(i);
			sb.append("<img src='" + path + c + ".png'></img>");
		}
		sb.append("<img src='interface/gang.png'/>");
		String temp1 = String.valueOf(num1);
		for (i = 0; i < temp1.length(); i++) {
			char c = temp1.charAt(i);
			sb.append("<img src='" + path + c + ".png'></img>");
		}
		return sb.toString();
	}

	private static String getNumHtmlStr5(int num0, int num1, String path) {
		StringBuffer sb = new StringBuffer();
		String temp0 = String.valueOf(num0);
		int i;
		for (i = 0; i < temp0.length(); i++) {
			char c = temp0.charAt(i);
			// Two non-breaking spaces follow num0's last digit. A num1 of 0 leaves out the jia.png
			// part; otherwise num1's digits come from /count/screen1/ rather than path.
			if (i == temp0.length() - 1) {
				sb.append("<img src='" + path + c + ".png'>&nbsp&nbsp</img>");
			} else {
				sb.append("<img src='" + path + c + ".png'></img>");
			}
		}
		if (num1 != 0) {
			sb.append("<img src='interface/jia.png'>&nbsp&nbsp</img>");
			String temp1 = String.valueOf(num1);
			for (i = 0; i < temp1.length(); i++) {
				char c = temp1.charAt(i);
				sb.append("<img src='/count/screen1/" + c + ".png'></img>");
			}
		}
		return sb.toString();
	}

	/**
	 * Digits of num, then one image named by the whole num1: 25 and 3 give 2, 5, wz/3.png.
	 */
	private static String getNumHtmlStr7(int num, int num1, String path) {
		StringBuffer sb = new StringBuffer();
		String temp = String.valueOf(num);
		for (int i = 0; i < temp.length(); i++) {
			char c = temp.charAt(i);
			sb.append("<img src='" + path + c + ".png'></img>");
		}
		sb.append("<img src='wz/" + num1 + ".png'></img>");
		return sb.toString();
	}
	
	/**
	 * Same parts as getNumHtmlStr7 in reverse order, with spacing after the wz image.
	 */
	private static String getNumHtmlStr8(int num, int num1, String path) {
		StringBuffer sb = new StringBuffer();
		sb.append("<img src='wz/" + num1 + ".png'>&nbsp&nbsp</img>");
		String temp = String.valueOf(num);
		for (int i = 0; i < temp.length(); i++) {
			char c = temp.charAt(i);
			sb.append("<img src='" + path + c + ".png'></img>");
		}
		return sb.toString();
	}

	/**
	 * Uses neither num1 nor path: num0 7 with version "en" gives wz/en/7.png followed by mao.png.
	 */
	private static String getNumHtmlStr6(int num0, int num1, String path) {
		StringBuffer sb = new StringBuffer();
		sb.append("<img src='wz/" + GameLogic.version + "/" + num0 + ".png'></img>");
		sb.append("<img src='interface/mao.png'>&nbsp&nbsp</img>");
		return sb.toString();
	}

	private static String getNumHtmlStr2(int num, String path) {
		StringBuffer sb = new StringBuffer();
		String temp = String.valueOf(num);
		for (int i = 0; i < temp.length(); i++) {
			char c = temp.charAt(i);
			// i != 0 keeps a separator off the front, since for 123456 the value 6 - 0 is also a
			// multiple of 3; for -123 the previous-character check skips i = 1 although 4 - 1 is
			// 3.
			if (i != 0 && temp.charAt(i - 1) != '-') {
				// A separator goes before a digit when the digits left are a multiple of 3, so
				// 1234567 shows as 1,234,567; none follows a minus sign.
				if ((temp.length() - i) % 3 == 0) {
					sb.append("<img src='interface/dou.png'/>");
				}
			}
			sb.append("<img src='" + path + c + ".png'/>");
		}

		return sb.toString();
	}

	private static String getNumHtmlStr(int num, String path) {
		StringBuffer sb = new StringBuffer();
		String temp = String.valueOf(num);
		for (int i = 0; i < temp.length(); i++) {
			char c = temp.charAt(i);
			sb.append("<img src='" + path + c + ".png'></img>");
		}
		return sb.toString();
	}

	private static String getNumHtmlStr3(int num, String path) {
		StringBuffer sb = new StringBuffer();
		String temp = String.valueOf(num);
		// lv.png and one space come first, then the digits as in getNumHtmlStr.
		sb.append("<img src='interface/lv.png'>&nbsp</img>");
		for (int i = 0; i < temp.length(); i++) {
			char c = temp.charAt(i);
			sb.append("<img src='" + path + c + ".png'/>");
		}
		return sb.toString();
	}

	private static String getNumHtmlStr1(int num, String path) {
		StringBuffer sb = new StringBuffer();
		String temp = String.valueOf(num);
		// The whole number names one image: 15 gives path + "15.png", not two digit images.
		sb.append("<img src='" + path + num + ".png'/>");
		return sb.toString();
	}

	public static View changeLayout(int src, int tar) {
		// 切换布局
		View promptView = ay.getLayoutInflater().inflate(tar, null);
		RelativeLayout prompt = (RelativeLayout) ay.findViewById(src);
		prompt.removeAllViews();
		prompt.addView(promptView);
		return promptView;
	}

	// 切换布局
	// 此方法只是用于dialog类的切换布局
	public static ViewGroup changeLayout(Dialog gm, int src, int tar) {
		ViewGroup r = (ViewGroup) gm.findViewById(src);
		r.removeAllViews();
		// Inflates with ay's context rather than the dialog's, and returns the container so
		// callers can cast it to its real type.
		View tempView = getView(ay, tar);
		r.addView(tempView);
		return r;
	}

	// 切换布局
	// 此方法只是用于activity类的切换布局
	public static ViewGroup changeLayout(Activity gm, int src, int tar) {
		// Teach casts this return value to AbsoluteLayout, so src must name one there.
		ViewGroup r = (ViewGroup) gm.findViewById(src);
		r.removeAllViews();
		View tempView = getView(gm, tar);
		r.addView(tempView);
		return r;
	}

	public static void addView(Activity gm, int layoutId, int layout) {
		LinearLayout r = (LinearLayout) gm.findViewById(layoutId);
		r.removeAllViews();
		View tempView = getView(gm, layout);
		r.addView(tempView);
	}

	public static View getView(Context c, int layoutId) {
		// With a null parent the root element's layout_ attributes are not applied; addView later
		// gives it the container's default parameters.
		return LayoutInflater.from(c).inflate(layoutId, null);
	}
	
	public static void setViewBackGround(Dialog gm, int layoutId, Drawable db) {
		if (db == null) System.out.println("db==null");
		if(gm.findViewById(layoutId) == null) System.out.println("gm.findViewById(layoutId)==null");
		gm.findViewById(layoutId).setBackgroundDrawable(db);
	}

	public static void setViewBackGround(Activity gm, int layoutId, Drawable db) {
		gm.findViewById(layoutId).setBackgroundDrawable(db);
	}
	
	
	//震动  
    public static void Vibrate(final Activity activity, long milliseconds) {    
            Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);     
            vib.vibrate(milliseconds);     
    }    
    //震动，长度为pattern[]里面的值，数值是以毫秒为单位，如pattern[]数组的值为{100,400,100,400}，则振动器的动作依次是，延迟100MS，振动400MS，延迟100MS，再振动400MS。  
    public static void Vibrate(final Activity activity, long[] pattern,boolean isRepeat) {    
            Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);     
            // Repeat index 1 loops the pattern from its second entry until cancelled; -1 plays it
            // once.
            vib.vibrate(pattern, isRepeat ? 1 : -1);     
    } 
}
