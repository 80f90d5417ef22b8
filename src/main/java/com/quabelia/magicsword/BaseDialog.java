/*
 * Base for the game's full-screen dialogs. It keeps the MainThread, GameLogic and optional
 * Activity, calls the subclass's init() from every constructor and clear() from onStop. It also
 * supplies touch feedback, a back-key exit confirmation, and helpers that swap a container's
 * content and show a gift box. Subclasses must call super.onCreate before setContentView, because
 * setFullScreen requests a window feature there.
 */
package com.quabelia.magicsword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Anim;
import com.galvelor.GameTool.Tool;
import com.galvelor.extra.WebNet;
import com.galvelor.logic.Tip;

public abstract class BaseDialog extends Dialog implements View.OnTouchListener,
		Animation.AnimationListener, Runnable {

	protected MainThread main;
	protected GameLogic logic;
	protected Activity act = null;
	AlertDialog exitDialog;
	AudioManager mgr;
	static LinearLayout layout;
	int adCount;
	boolean isReceived;
	HandlerThread handlerThread;
	byte adViewControl;
	protected byte touchState;
	public int delayTime = 200;
	/**
	 * Created on the thread that constructs the dialog; subclasses post delayed work on it, and
	 * run() replaces it.
	 */
	public Handler mHandler = new Handler();
	public Tip tipView	;

	/**
	 * init() runs inside this constructor, before a subclass's own field initializers, so it
	 * cannot rely on them.
	 */
	public BaseDialog(Activity act, MainThread c, GameLogic logic) {
		super(c, R.style.dialog);
		this.main = c;
		this.logic = logic;
		this.act = act;
		init();
	}

	public BaseDialog(Activity act, MainThread c, GameLogic logic, int style) {
		super(c, style);
		this.main = c;
		this.logic = logic;
		this.act = act;
		init();
	}

	public BaseDialog(MainThread c, GameLogic logic) {
		super(c, R.style.dialog);
		this.main = c;
		this.logic = logic;
		act = null;
		init();
	}

	public BaseDialog(MainThread c, GameLogic logic, int style) {
		super(c, style);
		this.main = c;
		this.logic = logic;
		act = null;
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainThread.getInstance().setVolumeControlStream(
				AudioManager.STREAM_MUSIC);
		setFullScreen();
	}

	public void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// clear() runs before the dialog stops, and a garbage collection is requested afterwards.
		clear();
		super.onStop();
		System.gc();
	}

	abstract public void clear();

	abstract public void init();

	public void setTouchEffect(View v) {
		if (v == null)
			return;
		v.startAnimation(Anim.turnBig1);
		GameLogic.media.playSound(23, 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The sound plays on every press, but the grow animation only plays while touchState is 0.
		// The event counts as consumed while the dialog is showing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (touchState == 0) {
				v.startAnimation(Anim.turnBig1);
			}
			GameLogic.media.playSound(23, 0);
		}
		return isShowing();
	}

	public void onClick(View v) {
		v.startAnimation(Anim.turnBig1);
		GameLogic.media.playSound(23, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		long totalMemory = Runtime.getRuntime().totalMemory() / 1024;
		long freeMemory = Runtime.getRuntime().freeMemory() / 1024;
		boolean isKeyCodeMenu = false;
		switch (keyCode) {
		default:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The null check stops repeated back presses from stacking dialogs. Cancel, the
				// negative button and the key listener each reset exitDialog so the next press
				// builds a fresh one. Confirming stops the game loop through main.isRun.
				if (exitDialog == null) {
					exitDialog = new AlertDialog.Builder((act != null) ? act
							: main).setIcon(R.drawable.icon)
							.setTitle(Tool.getString(MainThread.getContextInstance(),R.string.系统))
							.setMessage(Tool.getString(MainThread.getContextInstance(),R.string.退出游戏))
							.setPositiveButton(Tool.getString(MainThread.getContextInstance(),R.string.确定),
									new DialogInterface.OnClickListener() {
	
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											main.isRun = false;
										}
									})
							.setNegativeButton(Tool.getString(MainThread.getContextInstance(),R.string.取消),
									new DialogInterface.OnClickListener() {
	
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											exitDialog = null;
										}
									})
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									exitDialog = null;
								}
							}).show();
					// The listener is attached to the dialog returned by show(). Back or search
					// closes it on key-down, and both keys are consumed on down and up alike.
					exitDialog
							.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									if (keyCode == KeyEvent.KEYCODE_SEARCH
											|| keyCode == KeyEvent.KEYCODE_BACK) {
										if (event.getAction() == KeyEvent.ACTION_DOWN) {
											if (exitDialog != null) {
												exitDialog.dismiss();
											}
											exitDialog = null;
										}
										return true;
									}
									return false;
								}
							});
				}
				isKeyCodeMenu = true;
			} else {
				// Volume keys read the current volume but still return false, which leaves the
				// change to the system.
				if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode
						|| KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
					GameLogic.media.getVolumeCurrent();
				}
				System.out.println("游戏总内存：" + totalMemory + " 游戏剩余内存："
						+ freeMemory + "  keyCode=" + keyCode
						+ "  event.getAction()==" + event.getAction());
				isKeyCodeMenu = keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		}
		return isKeyCodeMenu;
	}
	
	public void removeAdView() {
	}

	/**
	 * Inflates tRc and makes it the only child of the container sRc, which is made visible.
	 * Returns the inflated view so callers can look up its children.
	 */
	public View changeLayout(int sRc, int tRc) {
		View promptView = getLayoutInflater().inflate(tRc, null);
		RelativeLayout prompt = (RelativeLayout) findViewById(sRc);
		prompt.setVisibility(View.VISIBLE);
		prompt.removeAllViews();
		prompt.addView(promptView);
		return promptView;
	}

	public void tv0Anim(TextView tv) {
		// Changes the duration on the shared Anim.turnBig, which affects every other user of that
		// animation.
		Anim.turnBig.setDuration(200);
		tv.setAnimation(Anim.turnBig);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	public void setGiftBox() {
		// The badge shows how many entries giftBoxReturnValue holds; for example, 3 entries
		// display "3". The box image sends touches to onTouch for feedback.
		int i = main.httpLogic.giftBoxReturnValue.length;
		changeLayout(R.id.moreGameLayout, R.layout.giftbox);
		ImageView moreGame = (ImageView) findViewById(R.id.boxImageView);
		moreGame.setBackgroundResource(R.drawable.box0);
		moreGame.setOnTouchListener(this);
		ImageView moreNew = (ImageView) findViewById(R.id.boxNewView);
		moreNew.setBackgroundResource(R.drawable.box4);
		TextView num = (TextView) findViewById(R.id.boxNumText);
		num.setBackgroundResource(R.drawable.box2);
		num.setText(i+"");
	}

	public void keyGiftBox() {
		// Opens a WebNet dialog on the address held in the url string resource.
		WebNet wn = new WebNet(main,Tool.getString(MainThread.getContextInstance(),R.string.url));
		wn.show();
	}

	@Override
	public void run() {
		// Looper.prepare throws if the calling thread already has a looper, so run() only succeeds
		// on a thread without one; mHandler is then bound to that thread.
		Looper.prepare();
		mHandler = new Handler();
	}
}
