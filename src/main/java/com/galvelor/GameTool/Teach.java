/*
 * Runs a step-by-step tutorial overlay from the int table Info.teachInfo[teachId], which holds
 * Info.teachLen values per step: x, y, gesture type, layout index, text index and a hold value.
 * setTeach picks a table and rewinds to step 0, then an initTeach form (activity or dialog) builds
 * the step's views and initContent places the tip and reports OPEN to the Interface. Touches go
 * through onTouch to setStep, which reports each event through itf.action and, on a completing
 * gesture, posts mRunnable1. That runnable counts completions against holdCount and either
 * rebuilds the next step through the same initTeach form or reports CLOSE and hides the overlay.
 */
package com.galvelor.GameTool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.magicsword.R;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.androidTool.AndroidUtil;
import com.quabelia.magicsword.MainThread;

public class Teach implements View.OnTouchListener {
	public final byte OPEN = 0;
	public final byte CLOSE = 1;
	private static final byte ACTIVITY = 0;
	private static final byte DIALOG = 1;
	/**
	 * Layout index of the views currently built; -1 makes the first initTeach inflate, and later
	 * steps reuse the views while the index stays the same.
	 */
	private byte beTeachType = -1;

	/**
	 * Indexed by the step's offset-3 value, so that value must be 0 to 3.
	 */
	private int[] teachLayout = { R.layout.teach1, R.layout.teach2,
			R.layout.teach3, R.layout.teach4 };

	public byte[] moveType = { -1, -1, -1, -1, -1 };

	public int teachId;

	int reX;
	int reY;

	Context context;
	boolean isMove;

	public int x, y;
	/**
	 * Completed gestures counted toward holdCount in the current step; reset to 0 whenever the
	 * step advances.
	 */
	public int curCount;
	public int count;
	public int holdCount;
	public int step;
	private byte curTeachType;

	/**
	 * alType and alId record which initTeach form and container were used, so mRunnable1 can build
	 * the next step the same way.
	 */
	public byte alType;
	public int alId = -1;
	AbsoluteLayout absLayout;
	Activity activity;
	Dialog dialog;
	public int type;
	LinearLayout layout;
	ImageView teachImg;
	TextView teachText;
	AnimationDrawable teachImgDemo;
	Interface itf;

	public Teach(Interface xItf) {
		this.itf = xItf;
		teach_back = AndroidUtil.readBitMap("/interface/teach_back.png");
	}

	public void setTeach(short id) {
		this.teachId = id;
		// Step count: if teachLen were 6 and the table held 24 values, count is 4. step is rewound
		// here but curCount is not.
		this.count = Info.teachInfo[id].length / Info.teachLen;
		step = 0;
	}

	public void initTeach(Activity act, int layoutId) {
		activity = act;
		context = act;
		alId = layoutId;
		alType = ACTIVITY;
		// Offset 3 is the layout index; offset 5 is how many completed gestures the step needs
		// before advancing.
		curTeachType = (byte) Info.teachInfo[teachId][step * Info.teachLen + 3];
		holdCount = Info.teachInfo[teachId][step * Info.teachLen + 5];
		if (curTeachType != beTeachType) {
			// changeLayout empties the container layoutId and inflates the step layout into it;
			// the container must be an AbsoluteLayout for this cast.
			absLayout = (AbsoluteLayout) AndroidUtil.changeLayout(act, layoutId,
					teachLayout[curTeachType]);
			absLayout.setOnTouchListener(this);
			absLayout.setVisibility(View.VISIBLE);
			layout = (LinearLayout) act.findViewById(R.id.teachLinearLayout);
			teachImg = (ImageView) act.findViewById(R.id.teachButton);
			teachText = (TextView) act.findViewById(R.id.teachTip);
			teachText.setBackgroundResource(R.drawable.teach_back);
			teachImg.setOnTouchListener(this);
			beTeachType = curTeachType;
		}
		initContent();
	}

	public void initTeach(Dialog dlg, int layoutId) {
		dialog = dlg;
		context = dlg.getContext();
		alId = layoutId;
		alType = DIALOG;
		curTeachType = (byte) Info.teachInfo[teachId][step * Info.teachLen + 3];
		holdCount = Info.teachInfo[teachId][step * Info.teachLen + 5];
		if (curTeachType != beTeachType) {
			// Same rebuild as the activity form, but the step layout is inflated by hand into the
			// dialog's container with MainThread's context.
			absLayout = (AbsoluteLayout) dlg.findViewById(layoutId);
			absLayout.removeAllViews();
			View tempView = AndroidUtil.getView(MainThread.getContextInstance(),teachLayout[curTeachType]);
			absLayout.addView(tempView);
			absLayout.setOnTouchListener(this);
			absLayout.setVisibility(View.VISIBLE);
			layout = (LinearLayout) dlg.findViewById(R.id.teachLinearLayout);
			teachImg = (ImageView) dlg.findViewById(R.id.teachButton);
			teachText = (TextView) dlg.findViewById(R.id.teachTip);
			teachText.setBackgroundResource(R.drawable.teach_back);
			teachImg.setOnTouchListener(this);
			beTeachType = curTeachType;
		}
		initContent();
	}

	public void initTeach1(Dialog dlg, int layoutId) {
		curTeachType = (byte) Info.teachInfo[teachId][step * Info.teachLen + 3];
	}

	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void initContent() {
		setTeachType();
		// A text index of 0 removes the tip background; any other index puts the teach_back bitmap
		// back if an earlier step removed it.
		int textId = Info.teachInfo[teachId][step * Info.teachLen + 4];
		if (textId == 0) {
			teachText.setBackgroundDrawable(null);
		}else if (teachText.getBackground() == null) {
			teachText.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), teach_back));
		}
		teachText.setText(Info.teachStr[Info.teachInfo[teachId][step
				* Info.teachLen + 4]]);
		fontWidth = (int) teachText.getPaint().getTextSize();
		int w = (int) teachText.getPaint().measureText(
				Info.teachStr[Info.teachInfo[teachId][step * Info.teachLen + 4]]);
		// textWidth only grows from 144; for version "en" the candidate width is half the text
		// size rather than the measured string.
		if(GameLogic.version.equals("en")){
			w = fontWidth / 2;
		}
		if (w >= textWidth) {
			textWidth = w;
		}

		x = Info.teachInfo[teachId][step * Info.teachLen];
		y = Info.teachInfo[teachId][step * Info.teachLen + 1];
		// Type 3 centres the tip on the table point: x 400 with textWidth 144 gives 328.
		if (type == 3) {
			x -= textWidth / 2;
		}
		AbsoluteLayout.LayoutParams pos = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y);
		// Removing all children detaches the tip layout so it can be re-added at the new position.
		absLayout.removeAllViews();
		absLayout.addView(layout, pos);
		itf.state(teachId, OPEN);
	}

	private void setTeachType() {
		// Offset 2 selects the gesture kind that onTouch and setStep also read; a value outside 0
		// to 3 leaves the previous background in place.
		type = Info.teachInfo[teachId][step * Info.teachLen + 2];
		switch (type) {
		case 0:
		case 2:
			teachImg.setBackgroundResource(R.drawable.gameteach1);
			break;
		case 1:
			teachImg.setBackgroundResource(R.drawable.gesture);
			break;
		case 3:
			teachImg.setBackgroundResource(R.drawable.gameteach3);
			break;
		}
		// The background must be an AnimationDrawable for this cast; it starts from a posted
		// runnable, after 300 ms when Info.teachId is 22 or 23 and after 10 ms otherwise.
		teachImgDemo = (AnimationDrawable) teachImg.getBackground();
		if (Info.teachId == 22 || Info.teachId == 23) {
			mHandler.postDelayed(mRunnable, 300);
		} else {
			mHandler.postDelayed(mRunnable, 10);
		}
	}

	protected void startAnimation(AnimationDrawable animation) {
		if (animation != null && !animation.isRunning()) {
			animation.run();
		}
	}

	int fontWidth;
	int textWidth = 144;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Types 1 and 2 act on press; the press point is kept so later moves are measured from
			// it.
			if (type == 1 || type == 2) {
				setStep(x, y, event);
				reX = x;
				reY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (type == 1) {
				int disX = reX - x;
				int disY = reY - y;
				// A move counts once it is more than 20 px from the press point on either axis;
				// shorter moves return false, so the event is not consumed.
				if (Math.abs(disX) > 20 || Math.abs(disY) > 20) {
					setStep(x, y, event);
				} else {
					result = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (type == 1 || type == 2) {
				setStep(x, y, event);
				break;
			} else if (type == 0) {
				// Type 0 needs the release to land on the teachButton image, not elsewhere on the
				// overlay.
				if (v.getId() == R.id.teachButton) {
					setStep(x, y, event);
				}
				break;
			} else if (type == 3) {
				setStep(x, y, event);
				break;
			}

		}

		return result;
	}

	public void setStep(int x, int y, MotionEvent event) {
		int[] temp = { step, x, y };
		itf.action(teachId, temp, event);

		switch (type) {
		case 0:
		case 3:
			// Types 0 and 3 advance on every forwarded event; the delay in ms is the same offset-5
			// value used as holdCount.
			mHandler.postDelayed(mRunnable1, Info.teachInfo[teachId][step
					* Info.teachLen + 5]);
			break;
		case 1:
		case 2:
			if (event.getAction() == MotionEvent.ACTION_MOVE && type == 1) {
				isMove = true;
			}
			// A type 1 drag advances only on a release after a qualifying move, so a plain tap is
			// reported but does not advance; isMove is cleared for the next drag.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& ((type == 1 && isMove) || type == 2)) {
				mHandler.postDelayed(mRunnable1, Info.teachInfo[teachId][step
						* Info.teachLen + 5]);
				isMove = false;
			}
			break;
		}
	}

	private Handler mHandler = new Handler();
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			startAnimation(teachImgDemo);
		}
	};

	private Runnable mRunnable1 = new Runnable() {
		@Override
		public void run() {

			// With holdCount 2 the first completion only raises curCount to 1; the second resets
			// it and moves to the next step.
			curCount = curCount + 1;
			if (curCount >= holdCount) {
				curCount = 0;
				step++;
				// Past the last step, step stays at count - 1, CLOSE is reported and the overlay
				// hidden; otherwise the next step is built through the same container.
				if (step > count - 1) {
					step = (byte) (count - 1);
					itf.state(teachId, CLOSE);

					absLayout.setVisibility(View.INVISIBLE);
				} else {
					if (alType == ACTIVITY) {
						initTeach(activity, alId);
					} else if (alType == DIALOG) {
						initTeach(dialog, alId);
					}
				}
			}

		}
	};


	private Bitmap teach_back;
}
