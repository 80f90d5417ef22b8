/*
 * Shows a full-screen prompt with a text body and up to three image buttons. Each button stays
 * hidden until a setButton method reveals it and routes its clicks to the caller's listener.
 * Bitmaps load in the constructors and the views are bound in onCreate, so setContent and the
 * setButton methods only work after the dialog has been created. A purchase path credits fixed
 * amounts to Info's totals and saves through GameLogic after a short delay. The back key asks for
 * confirmation before stopping the game loop.
 */
package com.galvelor.logic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.magicsword.R;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Interface;
import com.galvelor.GameTool.Teach;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.quabelia.magicsword.MainThread;

public class Tip extends Dialog implements Interface{
	MainThread context;
	GameLogic logic;
	
	/**
	 * Of these codes, only SMS is read here: the left button's click handler compares it with
	 * tipType.
	 */
	private static final byte 	CANCEL	=	1;
	private static final byte 	SUCESS	=	2;
	private static final byte	LOSE	=	3;
	private static final byte	WANT	=	0;
	public static final byte 	NORMAL	=	0;
	public static final byte	SMS		=	1;
	
	/**
	 * buyMoney is added to saved slot 48 and to totalBuyGold and totalMoney on a purchase. money
	 * goes into totalGameDollar, and selectId is passed to setItemSelected.
	 */
	int buyMoney	=	160000;
	float money		=	0.49f;
	int selectId	=	8;
	byte tipType;
	/**
	 * tempHall is 0 only between buySucess marking a Halloween entry and mRunnable saving the IMEI
	 * data; it is -1 otherwise.
	 */
	int tempHall	=	-1;
	public byte buttonType;
	ImageView buttonL;
	ImageView buttonM;
	ImageView buttonR;
	TextView content;
	Teach teach;
	
	Bitmap tipsBitmap;
	/**
	 * src[0] is drawn on the left button and src[1] on the middle and right buttons of the
	 * listener-only setters.
	 */
	Bitmap[] src =  new Bitmap[2];
	/**
	 * Set to this in onCreate and handed to the listeners as their DialogInterface, so it is null
	 * until the dialog is created.
	 */
	public Tip tip;
	
	public Tip(MainThread context){
		super(context,R.style.dialog);
		src[0]   	=	AndroidUtil.readBitMap("/interface/gou.png");
		src[1]   	=	AndroidUtil.readBitMap("/interface/cha.png");
		tipsBitmap  =  AndroidUtil.readBitMap("/interface/tips.png");
		this.context = context;
		setFullScreen();
	}
	
	public void setTipType(byte type){
		tipType	=	type;
	}
	
	public Tip(MainThread context, GameLogic logic){
		super(context,R.style.dialog);
		src[0]   	=	AndroidUtil.readBitMap("/interface/gou.png");
		src[1]   	=	AndroidUtil.readBitMap("/interface/cha.png");
		tipsBitmap  =  AndroidUtil.readBitMap("/interface/tips.png");
		this.context = context;
		this.logic = logic;
		setFullScreen();
	}
	/**
	 * Called from the constructors because requestWindowFeature must run before setContentView,
	 * which happens in onCreate.
	 */
	public void setFullScreen(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);
		AndroidUtil.setViewBackGround(this, R.id.relativeLayou, Tool.changeBitToDraw(getContext()
				.getResources(), tipsBitmap));
        
		
		tip	=	this;
		
		buttonL	=	(ImageView)findViewById(R.id.buttonL);
		buttonL.setVisibility(View.INVISIBLE);
		buttonM	=	(ImageView)findViewById(R.id.buttonM);
		buttonM.setVisibility(View.INVISIBLE);
		buttonR	=	(ImageView)findViewById(R.id.buttonR);
		buttonR.setVisibility(View.INVISIBLE);
		content	=	(TextView)findViewById(R.id.text);
	}
	
	public void setContent(CharSequence text){
		content.setText(text);
		
	}
	
	public void setTeachXY(int teachId,boolean isTeach){
	}
	/**
	 * The left button reports BUTTON1 (positive). The caller's listener runs first, and only when
	 * tipType is SMS does the handler then select item selectId in slot 0 and call buyGoods.
	 */
	public void setButtonL(final DialogInterface.OnClickListener listener){
		buttonL.setVisibility(View.VISIBLE);
		buttonL.setImageBitmap(src[0]);
		buttonL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(tip, DialogInterface.BUTTON1);
				if(tipType	==	SMS){
					context.setItemSelected(0, selectId);
					buyGoods();
				}
			}
		});
	}
	
	/**
	 * The middle button reports BUTTON3 (neutral); the right button reports BUTTON2 (negative).
	 */
	public void setButtonM(final DialogInterface.OnClickListener listener){
		buttonM.setVisibility(View.VISIBLE);
		buttonM.setImageBitmap(src[1]);
		buttonM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(tip, DialogInterface.BUTTON3);
			}
		});
	}

	public void setButtonR(final DialogInterface.OnClickListener listener){
		buttonR.setVisibility(View.VISIBLE);
		buttonR.setImageBitmap(src[1]);
		buttonR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(tip, DialogInterface.BUTTON2);
			}
		});
	}
	
	/**
	 * The resource-id overloads show the given image instead of the loaded bitmaps, and the left
	 * one skips the SMS step.
	 */
	public void  setButtonL(int rc, final DialogInterface.OnClickListener listener){
		buttonL.setVisibility(View.VISIBLE);
		buttonL.setImageResource(rc);
		buttonL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(tip, DialogInterface.BUTTON1);
			}
		});
	}
	
	public void  setButtonM(int rc, final DialogInterface.OnClickListener listener){
		buttonM.setVisibility(View.VISIBLE);
		buttonM.setImageResource(rc);
		buttonM.setOnClickListener((View.OnClickListener) listener);
	}

	public void  setButtonR(int rc, final DialogInterface.OnClickListener listener){
		buttonR.setVisibility(View.VISIBLE);
		buttonR.setImageResource(rc);
		buttonR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(tip, DialogInterface.BUTTON2);
			}
		});
	}
	
	/**
	 * When a Halloween count is active, this sets entry HalloweenCount + 2 (a count of 0 sets
	 * index 2). It then adds buyMoney to saved slot 48 and defers the saving and dismissal to
	 * mRunnable, 10 ms later on mHandler.
	 */
	private void buySucess() {
		if (logic.HalloweenCount != -1) {
			logic.Halloween[logic.HalloweenCount + 2] = 1;
			logic.HalloweenType = 1;
			tempHall = 0;
		}
		Info.rmsOnealValue[48] += buyMoney;
		mHandler.postDelayed(mRunnable, 10);
	}
	
	public Handler mHandler	=	new Handler();
	/**
	 * Saves the game and achievements, plus the IMEI data when buySucess flagged it, resetting
	 * tempHall so a later run skips that save. It then adds the purchase to Info's totals, saves
	 * again, dismisses, and clears gameView.tipView.
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			logic.rsSaveGame();
			logic.saveAchieve();
			if (tempHall != -1) {
				logic.rsSaveImei();
				tempHall = -1;
			}
			Info.personState	=	1;
			Info.totalGameDollar += money;
			Info.totalBuyGold += buyMoney;
			Info.totalMoney += buyMoney;
			logic.saveUm();
			dismiss();
			logic.addDelay();
			if(logic.gameView.tipView != null){
				logic.gameView.tipView = null;
			}
		}
	};
	@Override
	public void action(int type, int[] value, MotionEvent event) {
	}

	@Override
	public void state(int state, byte value) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		long totalMemory = Runtime.getRuntime().totalMemory() / 1024;
		long freeMemory = Runtime.getRuntime().freeMemory() / 1024;
		switch (keyCode) {
		default:
			// Back opens a confirmation built on GameView.main, and confirming stops the game loop
			// through isRun. Back and search are consumed; other keys are logged with the KB
			// memory figures and return false.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				new AlertDialog.Builder(GameView.main)
						.setIcon(R.drawable.icon).setTitle("系统消息")
						.setMessage("是否退出游戏")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										GameView.main.isRun = false;
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();

									}
								}).show();
				return true;
			} else {
				System.out.println("游戏总内存：" + totalMemory + " 游戏剩余内存："
						+ freeMemory + "  keyCode=" + keyCode
						+ "  event.getAction()==" + event.getAction());
				if (keyCode == KeyEvent.KEYCODE_SEARCH)
					return true;
			}
		}
		return false;
	}
	
	public void buyGoods(){
	}
	/*============================================
	 *  函数描述：判断当前设备是否符合购买条件
	 *  参数为：无
	 *  返回值为：boolean 
	 * ============================================	
	 */		
	boolean canSendRequest() {
		// Sending is allowed when MainThread reports support, and always when SmsView.DEBUG is
		// set.
		boolean canSend = MainThread.isSupported;
		if (SmsView.DEBUG) {
			canSend = true;
		}
		return canSend;
	}
}
