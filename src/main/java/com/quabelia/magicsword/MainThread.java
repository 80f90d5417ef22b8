/*
 * Hosts the game as an Android activity: it picks a language version from the device locale, sizes
 * the screen against an 800x480 design, shows either a logo video or the game view, and drives a
 * loop thread that calls updata and buildGraphics on the current FrameWork at a fixed frame time.
 * Lifecycle callbacks pause and restart music and video, save play time, and move screenType
 * through lock-screen states so that suo and jie, called from the loop, can resume the game after
 * unlock. The exit and rating dialogs share exitDialog and raise or lower GameLogic's run state
 * around it. The static mainThread reference, set in the constructor and onCreate, is how other
 * code reaches this activity and its context.
 */
package com.quabelia.magicsword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Tool;
import com.galvelor.GameTool.TradeChange;
import com.galvelor.androidTool.ConnectionNotFoundException;
import com.galvelor.extra.Const;
import com.galvelor.extra.HttpLogic;
import com.galvelor.extra.HttpNotify;
import com.galvelor.extra.Util;
import com.galvelor.extra.WebNet;
import com.galvelor.logic.GameView;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MainThread extends Activity implements Runnable, View.OnClickListener, View.OnTouchListener, View.OnKeyListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, HttpNotify {
	/**
	 * Set by the constructor and again in onCreate; getInstance returns null until an instance
	 * exists.
	 */
	public static MainThread mainThread;
	public Thread thread;
	/**
	 * Volatile because it is cleared on the UI thread (exit dialog, onPause) and read by the loop
	 * thread; clearing it ends the loop, which then saves and quits.
	 */
	public volatile boolean isRun;
	public static final int LOGO = R.layout.main;
	public static final int MAIN_MENU = R.layout.mainmenu1;
	public static final int RUN = R.layout.game1;
	/**
	 * Scale factors against the 800x480 design; a 1280x720 screen gives radiox 1.6 and radioy 1.5.
	 */
	public static float radiox;
	public static float radioy;
	/**
	 * Frames per second at the base frame time, using integer division: 1000/80 = 12.
	 */
	public int secCount;
	public byte stopState = 0;//0为未调用，1为调用游戏状态入库
	public boolean QQ = false;
	public boolean TAP_JOY1 = true;
	public boolean PING_JIA = false;
	/**
	 * Lock-screen state: 3 after onStop, 2 normal, 1 while the keyguard restricts input, 0 once
	 * unlocked and waiting for jie to resume.
	 */
	byte screenType = 2;
	View view = null;
	/**
	 * Video position saved in onPause and restored in resume; -1 means nothing to restore.
	 */
	int mPositionWhenPaused = -1;
	/**
	 * Countdown set to 6 by resume; the loop decrements it once per frame and reapplies the locale
	 * when it reaches 0, about six frames later.
	 */
	public static byte resumeCount = -1;
	
	private byte curPosition;
	private byte curType;
	
	public static MainThread getInstance() {
		return mainThread;
	}
	private static Context context;
	/**
	 * Caches the application context on first call, so an instance must already have been
	 * constructed.
	 */
	public static Context getContextInstance() {
		if(context==null){
			context = mainThread.getApplicationContext();
		}
		return context;
	}
	public MainThread() {
		mainThread = this;
	}

	public GameView gameView;
	
	KeyguardManager mKeyguardManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainThread = this;
		MainThread.getInstance().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mKeyguardManager =  (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		mHandler = new Handler();
		
		// initConnect sets GameLogic.version, which changeLanguageType reads next; setProperty
		// creates the thread before gameStart starts it and requests the no-title feature before
		// setState calls setContentView.
		initConnect();
		if(TAP_JOY1) initTapjoy();
		changeLanguageType();
		setProperty();
		
		if(GameLogic.logoType == 1) {
			setState(LOGO);
		}else if(GameLogic.logoType == 0){
			setState(RUN);
		}
		getInfo();
		secCount = 1000/PER_FRAME_TIME;
		gameStart();
		QuabeLiaTool.getInstence().inOnCreate(this);
	}
	/**
	 * Turns on library logging and registers with the Tapjoy service using the application
	 * context.
	 */
	private void initTapjoy() {
		TapjoyLog.enableLogging(true);
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");	
	}
	public int PER_FRAME_TIME = 80;
	public int width;
	public int height;
	public int screenW;
	public int screenH = 480;
	/**
	 * Keeps a virtual height of 480 and derives the width from the aspect ratio: 1280x720 gives
	 * screenW = 480*1280/720 = 853 after integer division.
	 */
	public void setProperty(){
		setFullScreen();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels ;
    	height = dm.heightPixels ;
    	Info.density = dm.density;
        screenW =  screenH * width /height;
        System.out.println("屏幕width："+width+"  屏幕高："+height+":::"+Info.density);
    	//创建一个游戏主线程
    	System.out.println("MainThread11"+Thread.currentThread().getName());
    	// Only created here; gameStart starts it.
    	thread = new Thread(this);
    	System.out.println("MainThread22"+Thread.currentThread().getName());
    	//设置游戏屏幕比例
        radiox = width / 800f;
        radioy = height / 480f;
        
	}

	public void setFullScreen() {
		//设置游戏全屏
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	//设置游戏为无标题
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// Keeps the display awake while this window is visible.
    	getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Touches on the activity itself go to the current FrameWork with a null view; while
		// currentWork is null they are consumed and dropped.
		if(currentWork!=null){
			currentWork.onTouch(null, event);
		}
		return true;
	}
	
//	创建并启动会话：synchronized 使这些方法本身成为同步方法
	public synchronized void gameStart() {
		isRun = true;
		thread.start();
	}
	/**
	 * Stopping the thread ends run without passing through the save steps after the loop or the
	 * call to quit, since the thrown ThreadDeath is not an Exception.
	 */
	public synchronized void gameStop() {
		isRun = false;
		thread.stop();
	}
	
	/**
	 * currentWork is what the loop drives and input goes to; tempWork only stages the next one
	 * inside setState; state holds the current layout id.
	 */
	FrameWork currentWork;
	FrameWork tempWork;
	int state;
	@Override
	public void run() {
		try{
			long runTime;
			// The frame time resets to 80 ms each pass and is raised to 160 ms while
			// GameLogic.count[12] is positive or to 200 ms when gameState is 7; with 30 ms of work
			// at 80 ms the thread sleeps 50 ms, and it does not sleep when the work runs longer.
			while(isRun) {
				runTime = System.currentTimeMillis();
				PER_FRAME_TIME = 80;
				if(currentWork!=null) {
					if(GameLogic.count[12]>0) {
						PER_FRAME_TIME = 160;
					} else if(GameLogic.gameState == 7) {
						PER_FRAME_TIME = 200;
					}
					currentWork.updata();
					currentWork.buildGraphics();
				}
				if(resumeCount>0) {
					resumeCount--;
					if(resumeCount == 0){
						resumeCount = -1;
						changeLanguageType();
					}
					
				}
				// jie runs before suo, so an unlock that suo records this frame is acted on in the
				// next frame.
				jie();
				suo();
				runTime = System.currentTimeMillis() - runTime;
				if (PER_FRAME_TIME - runTime > 0)
					Thread.sleep(PER_FRAME_TIME - runTime);
				
			}
			// Runs once the loop ends; play time is always saved, the model only when stopState is
			// 0; if gameView is still null the exception falls to the catch, and quit runs either
			// way.
			gameView.logic.initTime();
			gameView.logic.saveTime();
			if(stopState == 0) gameView.logic.rsSaveModel();
		}catch (Exception e) {
			postError(e);
			e.printStackTrace();
		}
		quit();
	}
	/**
	 * Moves screenType to 1 while the keyguard is up and from 1 to 0 once it is gone; it leaves
	 * state 3 alone so a stopped activity is not resumed.
	 */
	public void suo(){
		if(screenType!=3) {
			if(mKeyguardManager.inKeyguardRestrictedInputMode()){
				screenType = 1;
			}else{
				if(screenType == 1)
				screenType = 0;
			}
		}
	}
	
	/**
	 * Handles the unlock that suo recorded: reapplies the locale, resumes, and returns screenType
	 * to 2.
	 */
	public void jie(){
		if(screenType==0){
			changeLanguageType();
			resume();
			screenType = 2;
		}
	}


	@Override
	public void onClick(View v) {
		
		// Requires currentWork to be set.
		currentWork.clickProcess(v);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.err.println("onTouch eView v, MotionEvent event");
		if(currentWork!=null){
			currentWork.onTouch(v, event);
		}
		return true;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		System.out.println("onKey   keyCode:"+keyCode);
		// Returning false leaves the key unconsumed for other handlers.
		return false;
	}

	/**
	 * While this is false, its default, entering LOGO starts the logo video.
	 */
	boolean flag;

	/**
	 * RUN creates a new GameView each time and makes it current; LOGO leaves tempWork null, so
	 * currentWork becomes null and the loop skips update and drawing until the video completes and
	 * onCompletion switches to RUN.
	 */
	public synchronized void setState(int newState) {
		state = newState; 
		setContentView(state);
		switch(state) {
		case RUN:
			gameView = new GameView();
			tempWork = gameView;
			break;
		case LOGO:
			if(!flag) { 
				setVideo();
			}
			break;
		}
		
		currentWork = tempWork;   //切换视图
		tempWork = null;
	}
	
	/**
	 * Restores the root view saved by setMainMenu, which must have run first.
	 */
	public void mainMenuToRun(){
		state = RUN;
		setContentView(view.getRootView());
	}
	
	/**
	 * Saves the game's view so mainMenuToRun can put it back; currentWork is unchanged, so the
	 * loop keeps running behind the menu.
	 */
	public void setMainMenu(){
		view = gameView.v;
		state = MAIN_MENU;
		setContentView(state);
	}
	
	

	public Context getContext(){
		return this;
	}
	
	public void showToast(String msg){
		Toast toast = Toast.makeText(getContext() , msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Shared by the exit and rating dialogs; non-null means one is showing, which blocks opening
	 * another.
	 */
	AlertDialog exitDialog;
	// A touch outside cancels the exit or rating dialog; it counts as Back.
	DialogInterface.OnCancelListener exitCancel = new DialogInterface.OnCancelListener() {
		// Balances the runStateUp made when the dialog was opened.
		public void onCancel(DialogInterface dialog) {
			GameLogic.runStateDown();
			exitDialog = null;
		}
	};
    
    /**
     * Back opens the exit dialog only when none is showing and is always consumed; volume keys
     * read the current volume and return false so the system still changes it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keyCode:"+keyCode);
    	boolean flag = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		if(exitDialog!=null) {
    			System.out.println("exitDialog不为空**********************");
    		}
    		if(exitDialog==null) {
    			System.out.println("exitDialog**********************");
    			GameLogic.runStateUp();
    			// Run state goes up before showing; cancel, the negative button and the key
    			// listener lower it again, while confirming clears isRun so the loop saves and
    			// quits.
    			exitDialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(Tool.getString(getContextInstance(), R.string.系统))
    			.setMessage(Tool.getString(getContextInstance(), R.string.退出游戏)).setPositiveButton(Tool.getString(getContextInstance(), R.string.确定), new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					dialog.dismiss();
    					exitDialog = null;
    					isRun = false;
    				}
    			}).setNegativeButton(Tool.getString(getContextInstance(), R.string.取消), new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					GameLogic.runStateDown();
    					dialog.dismiss();
    					exitDialog = null;
    				}
    			}).setOnCancelListener(exitCancel).show();
    			// Back or Search closes the dialog on key down; both down and up events are
    			// consumed, so the up never reaches the activity.
    			exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
    				@Override
    				public boolean onKey(DialogInterface dialog, int keyCode,
    						KeyEvent event) {
    					boolean handled = false;
    						 if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) { 
    							 if (event.getAction() == KeyEvent.ACTION_DOWN) {
    								 GameLogic.runStateDown();
    								 if(exitDialog!=null)
    								 exitDialog.dismiss();
    								 exitDialog = null;
    								 } 
    							 handled =  true;
    							 
    						}
    					return handled;
    				}
    			});
    		}
    		flag = true;
    	} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			GameLogic.media.getVolumeCurrent();
		}
	    return flag;
	}
	
    
	static String mtype;

	/**
	 * Shows msg in a 300x200 TextView; time goes to setDuration, which takes Toast.LENGTH_SHORT or
	 * LENGTH_LONG.
	 */
	public void showToast(String str,int time) {
		TextView v = new TextView(this);
		v.setHeight(200);
		v.setWidth(300);
		v.setText(str);
		Toast toast = new Toast(this);
		toast.setView(v);
		toast.setDuration(time);
		toast.show();
	}
	
	/**
	 * finish and onDestroy run first so references are cleared, then System.exit ends the process.
	 */
	public void quit(){
    	finish();
    	onDestroy();
    	System.exit(0);
    }
	/**
	 * Drops the FrameWork references and the static Info tables so they can be collected before
	 * the process ends.
	 */
	protected void onDestroy() {
		System.out.println("onDestroy********************");
		currentWork = null;
		tempWork = null;
		Info._act = null;
		Info.act = null;
		Info._frm = null;
		Info.frm = null;
		Info._att = null;
		Info._bea = null;
		Info.module = null;
		Info.PersonStyle = null;
	
		Info.oneal_idx = null;
		Info.enemy_idx = null;
		Info.moveR = null;
		Info.event = null;
		Info.curtoonData = null;
		Info.RoomInfo = null;
		Info.RoomName = null;
		Info.RoomDoor = null;
		Info.DlgStr = null;
		Info.RoomLayer0 = null;
		Info.RoomLayer1 = null;
		Info.RoomLayer2 = null;
		Info.RoomLayer3 = null;
		Info.RoomLayer4 = null;
		Info.RoomNpcList = null;
		Info.RoomEffectList = null;
		Info.taskStr = null;
		Info.armInfo = null;
		Info.normalInfo = null;
		Info.EnemyList = null;
		Info.eValue = null;
		Info.diffLv = null;
		Info.enemyInfo = null;
		Info.bossInfo = null;
		Info.onealInfo = null;
		Info.oActEffect = null;
		Info.eActEffect = null;
		Info.Acteffect = null;
		Info.teachStr = null;
		Info.achievementInfo = null;
		Info.achievementStr = null;
		Info.baInfo = null;
		
		System.gc();
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		// screenType 3 keeps suo from treating the lock screen as a pause while stopped; onStart
		// sets it back to 2.
		super.onStop();
		QuabeLiaTool.getInstence().inOnStop(this);
		screenType=3;
		
	}
	public static  String imei;
	public static  String imeiRms;
	@Override
	protected void onStart() {
		
		String srcKey="YOUR_QUABELIA_KEY";
		QuabeLiaTool.getInstence().inOnStart(this, srcKey);
		if(state==LOGO && GameLogic.logoType == 1){
			setVideo();
		}
		if(GameLogic.gameState == 0 &&GameLogic.logoType == 0 ){
			gameView.logic.setVideo();
		}
		screenType=2;
		super.onStart();
		changeLanguageType();
	}
	@Override
	protected void onPause() {
		QuabeLiaTool.getInstence().inOnPause();
		 System.out.println("****************************onPause");
		 if(state==LOGO && GameLogic.logoType == 1){
			 // Needs mVideoView, which setVideo set when LOGO began.
			 mPositionWhenPaused = mVideoView.getCurrentPosition();
			 mVideoView.stopPlayback();
				
			}
			if(GameLogic.gameState == 0 &&GameLogic.logoType == 0 ){
				isRun = false;
				stopState = 1;
			}
			//停止播放背景音乐
			if(GameLogic.media!=null){
				 if(GameLogic.media.musicVolume!=0 && GameLogic.media.music!=null)
					GameLogic.media.music.pause();
			}
			//时间落盘
			 if(GameLogic.gameState != 0 ){
				 gameView.logic.initTime();
				 gameView.logic.saveTime();
			 }
			 GameLogic.isRun = false;
		super.onPause();
	}
	
	//游戏恢复相关动作
	@Override
	protected void onResume() {
		System.out.println("****************************onResume");
		super.onResume();
		QuabeLiaTool.getInstence().inOnResume();
		changeLanguageType();
		// While the lock screen is up, resume is skipped; jie calls it after unlock.
		if(screenType!=1){
			resume();
		}
	}
	private void resume()
	{
		// Starts the countdown the loop uses to reapply the locale a few frames after resume.
		resumeCount=6;
		getlocal();
		//播放片头动画
		if(state==LOGO && GameLogic.logoType == 1 )
		{
			// mPositionWhenPaused is shared by the logo and main-menu videos; whichever restores
			// it first resets it to -1.
			if(mPositionWhenPaused >= 0) {
				mVideoView.seekTo(mPositionWhenPaused);
				mPositionWhenPaused = -1;
			}
		}
		// Until the logo video ends there is no game view, and no logic to resume.
		if(gameView == null) return;
		if(GameLogic.gameState == 0 &&GameLogic.logoType == 0 )
		{
			//播放主界面背景动画
			if(mPositionWhenPaused>=0){
				gameView.logic.mVideoView.seekTo(mPositionWhenPaused);
				mPositionWhenPaused = -1;
			}
		}
		//播放背景音乐
		if(GameLogic.media!=null){
			// Music restarts only when it exists and its volume is not 0, matching the check in
			// onPause.
			if(GameLogic.media.musicVolume!=0 && GameLogic.media.music!=null) {
				gameView.logic.startMusic();
			}
			 
		}
		// The else belongs to the inner if: with GameLogic.state 0, a tempState of 0 restarts
		// logic and sends TEAM_LOGO, any other tempState is only reset to 0.
		if(GameLogic.state==0)
			if(GameLogic.tempState==0){
				GameLogic.isRun = true;
				gameView.logic.doHandler(GameLogic.TEAM_LOGO);
			}else{
				GameLogic.tempState = 0;
			}
		gameView.logic.sinewHFProcess();
		changeLanguageType();
	}
	
	/**
	 * Plays the raw logo resource through an android.resource URI built from the package name;
	 * completion switches to RUN.
	 */
	public void setVideo(){
		mVideoView = (VideoView) findViewById(R.id.videoview);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		Uri mUri = Uri.parse("android.resource://" + MainThread.getInstance().getPackageName() + "/" + R.raw.logo);
		mVideoView.setVideoURI(mUri);
		mVideoView.requestFocus();
		mVideoView.start();
			
	}
	VideoView mVideoView;
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false reports the error as not handled here, leaving the player's default
		// handling.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		setState(RUN);
	}
	public static boolean isSupported;
	/**
	 * Maps GameLogic.version to a locale and pushes it into the resources so later string lookups
	 * use it; an unknown version keeps the current locale. It is reapplied in onStart, onResume,
	 * resume, jie and after the resume countdown.
	 */
	public void changeLanguageType(){
		Resources resources = this.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		if(GameLogic.version.equals("zh")){
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else  if(GameLogic.version.equals("en")){
			config.locale = Locale.ENGLISH;
		} else if(GameLogic.version.equals("zh_TW")){
			config.locale = Locale.TAIWAN; 
		} 
		resources.updateConfiguration(config, dm);
	}
	
	/**
	 * Only logs the current locale fields.
	 */
	public void getlocal(){
		Resources resources = this.getResources();
		Configuration config = resources.getConfiguration();
		String country = config.locale.getCountry();
		String language = config.locale.getDisplayLanguage();
		String language1 = config.locale.getISO3Language();
		String name = config.locale.getDisplayName();
		System.out.println("country:"+country+"   language:"+language+"  language1:"+language1+"   name:"+name);
	}
	
	 /**
	  * 本地相关
	  */
	public static String ADMOB_PUBLISHER_ID;
	public static String IPAddress;
	public static String localMacAddress;
	public static String sysPath = "zhCN/";
	public static String language = "zh";
	public static String country = "CN";
	public static String tapjoy = "EASY_APP";
	
	/**
	 * Parallel arrays: a path equal to systemPath[i] selects versionStr[i].
	 */
	public static final String[] systemPath = {"zhCN","zhTW","en"};
	public static final String[] versionStr = {"zh","zh_TW","en"};
	
	/**
	 * Builds the lookup key from language and country, so "zh"+"CN" gives "zhCN" and version "zh",
	 * while "en"+"US" gives "enUS", matches nothing, and falls back to "en".
	 */
	public void initConnect() {
		localMacAddress = Util.getLocalMacAddress(this);
		language = Locale.getDefault().getLanguage();
		country =   Locale.getDefault().getCountry();
		setVersionStr(language + country);
		IPAddress = Util.getLocalIpAddress();
		System.out.println("语言："+sysPath + " MAC地址  " + localMacAddress + " IP地址  "+IPAddress);
		if(!QQ)
		{
			// This activity is both the context and the HttpNotify receiver, so the result arrives
			// through notifyResult.
			httpLogic = new HttpLogic(this, this);
			httpLogic.connectTo(Const.ON_OFF);
		}
	}
	/**
	 * Matches the whole key; with QQ set the version is always "zh", otherwise any unmatched key
	 * falls back to versionStr[2].
	 */
	public void setVersionStr(String path) {
		GameLogic.version = null;
		if(!QQ) {
			for (int i = 0; i < systemPath.length; i++) {
				if(systemPath[i].equals(path)){
					GameLogic.version = versionStr[i];
				}
			}
			if(GameLogic.version==null) GameLogic.version = versionStr[2]; 
		}else {
			GameLogic.version = versionStr[0];
		}
		
	}
	


	/**
	 * HttpNotify
	 *
	 */
	public HttpLogic httpLogic;
	@Override
	public void notifyResult(int id, Object body) {
		doHandler(id);
	}
	//handler回调
	protected void doHandler(int mode) {
		Message message = new Message();
		message.what = mode;
		handler.sendMessage(message);
	}
	
	 /**
	  * Created with the activity on the main thread, so its messages are handled there.
	  */
	 private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        		handlerAction(msg.what);
		            super.handleMessage(msg);
	        }
	    };
	    /**
	     * Holds only a default case, so every message id is ignored.
	     */
	    protected synchronized void handlerAction(int what) {
	    	switch (what) {
	        default:
		        return;
		   }
	    }
	
	    
		private static final String DB_INITIALIZED = "db_initialized";

		private static final int DIALOG_CANNOT_CONNECT_ID = 1;
		private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
		/**
		 * Maps the two dialog ids to warning dialogs; any other id returns null.
		 */
		protected Dialog onCreateDialog(int id) {
		    Dialog dialog;
		    switch (id) {
		    case DIALOG_CANNOT_CONNECT_ID:
		        dialog = createDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
		        break;
		    case DIALOG_BILLING_NOT_SUPPORTED_ID:
		        dialog = createDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
		        break;
		    default:
		        dialog = null;
		        break;
		    }
		    return dialog;
		}

		/**
		 * Builds a non-cancelable warning whose OK only dismisses and whose second button opens
		 * the help URL with the device's language and region filled in.
		 */
		private Dialog createDialog(int titleId, int messageId) {
		    String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
		    final Uri helpUri = Uri.parse(helpUrl);

		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle(titleId)
		        .setIcon(android.R.drawable.stat_sys_warning)
		        .setMessage(messageId)
		        .setCancelable(false)
		        .setPositiveButton(android.R.string.ok, null)
		        .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
		                startActivity(intent);
		            }
		        });
		    return builder.create();
		}
		/**
		 * Replaces the language and/or country of the device into the given string.
		 * The pattern "%lang%" will be replaced by the device's language code and the pattern "%region%" will be 
		 * replaced with the device's country code.
		 *
		 * @param str the string to replace the language/country within
		 * @return a string containing the local language and region codes
		 */
		private String replaceLanguageAndRegion(String str) {
		    // Substitute language and or region if present in string
		    if (str.contains("%lang%") || str.contains("%region%")) {
		        // With an en_US locale, "%lang%" becomes "en" and "%region%" becomes "us".
		        Locale locale = Locale.getDefault();
		        str = str.replace("%lang%", locale.getLanguage().toLowerCase());
		        str = str.replace("%region%", locale.getCountry().toLowerCase());
		    }
		    return str;
		}

		private void logProductActivity(String product, String activity) {
		    SpannableStringBuilder contents = new SpannableStringBuilder();
		    contents.append(Html.fromHtml("<b>" + product + "</b>: "));
		    contents.append(activity);
		}
		
		/**
		 * Shows a toast if the purchase database has not been marked as initialized yet.
		 */
		private void restoreDatabase() {
		    SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		    boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		    if (!initialized) {
		        Toast.makeText(this, R.string.restoring_transactions, Toast.LENGTH_LONG).show();
		    }
		}

		/**
		 * Does the work on a new thread; doInitializeOwnedItems posts the result through mHandler,
		 * so mOwnedItems is only changed on the UI thread.
		 */
		private void initializeOwnedItems() {
		    new Thread(new Runnable() {
		        public void run() {
		            doInitializeOwnedItems();
		        }
		    }).start();
		}

		private void doInitializeOwnedItems() {
			final Set<String> ownedItems = new HashSet<String>();
		    mHandler.post(new Runnable() {
		        public void run() {
		            mOwnedItems.addAll(ownedItems);
		        }
		    });
		}
		
		/**
		 * Logs the currently selected purchase item.
		 */
		public void sendRequest() {
				// Logs the item chosen by setItemSelected.
				Log.d(TAG, "buying: " + mItemName + " sku: " + mSku  + mPayloadContents);
		}

		public void setTradeChange(TradeChange trade){
			this.trade = trade;
		}
		private String mItemName;
		TradeChange trade;
		private String mSku;
		private String mPayloadContents = null;
		private Set<String> mOwnedItems = new HashSet<String>();

		   /**
		    * Marks whether a catalog entry's purchase is managed by the store or by the app.
		    */
		   private enum Managed { MANAGED, UNMANAGED };

			private static final String TAG = "Dungeons";
		    private Handler mHandler;

		
		/**
		 * One purchasable item: its sku, the string resource for its name, and its Managed kind.
		 */
		private static class CatalogEntry {
			public String sku;
			public int nameId;
			public Managed managed;

			public CatalogEntry(String sku, int nameId, Managed managed) {
				this.sku = sku;
				this.nameId = nameId;
				this.managed = managed;
			}
		}

		// The products on sale. Managed.UNMANAGED means the app manages the item itself.
		private static final CatalogEntry[] GOLD = new CatalogEntry[] {
		    new CatalogEntry("soi_new3", R.string.gold8, Managed.UNMANAGED),
			new CatalogEntry("soi1", R.string.gold1, Managed.UNMANAGED),
			new CatalogEntry("soi2", R.string.gold2, Managed.UNMANAGED),
			new CatalogEntry("soi3", R.string.gold3, Managed.UNMANAGED),
			new CatalogEntry("soi4f", R.string.gold4, Managed.UNMANAGED),
			new CatalogEntry("soi5", R.string.gold5, Managed.UNMANAGED),
			new CatalogEntry("soi6", R.string.gold6, Managed.UNMANAGED),
			new CatalogEntry("soi_new4", R.string.gold9, Managed.UNMANAGED),
			new CatalogEntry("soi17", R.string.gold7, Managed.UNMANAGED)
		};
		/**
		 * Diamond products, indexed by position in setItemSelected.
		 */
		private static final CatalogEntry[] ZUAN = new CatalogEntry[] {
		    new CatalogEntry("soinew1", R.string.zuan7, Managed.UNMANAGED),
			new CatalogEntry("soi7", R.string.zuan1, Managed.UNMANAGED),
			new CatalogEntry("soi8", R.string.zuan2, Managed.UNMANAGED),
			new CatalogEntry("soi9", R.string.zuan3, Managed.UNMANAGED),
			new CatalogEntry("soi10", R.string.zuan4, Managed.UNMANAGED),
			new CatalogEntry("soi11f", R.string.zuan5, Managed.UNMANAGED),
			new CatalogEntry("soi12", R.string.zuan6, Managed.UNMANAGED),
			new CatalogEntry("soinew2", R.string.zuan8, Managed.UNMANAGED)
		};
		
		/**
		 * Type 0 selects from GOLD and 1 from ZUAN, other types leave the selection as it was; for
		 * example (1, 0) gives sku "soinew1" named by zuan7. A position outside the array throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public void setItemSelected(int type,int position) {
			switch (type) {
			case 0:
				mItemName = getString(GOLD[position].nameId);
				mSku = GOLD[position].sku;
				break;
			case 1:
				mItemName = getString(ZUAN[position].nameId);
				mSku = ZUAN[position].sku;
				break;
			}
		}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		public static void postError(Exception e){
		}
		/**
		 * Extra
		 *
		 */
		
		public static  byte everyADControl;
		    
		    private void getInfo() {
				// "phone" is the value of Context.TELEPHONY_SERVICE.
				TelephonyManager mTm = (TelephonyManager) getSystemService("phone");
				imei = mTm.getDeviceId();

				mtype = Build.MODEL;							 
				System.out.println("imei:"+imei+"  mtype:"+mtype);
			}
		    
			/**
			 * True only when there is an active network and it reports available; with no active
			 * network the info is null and the result is false.
			 */
			public  boolean isConnect(){
				
				ConnectivityManager  connectivityManager= (ConnectivityManager) getSystemService("connectivity");
			    NetworkInfo  networkInfo = connectivityManager.getActiveNetworkInfo();
			    
			    return networkInfo!=null&&networkInfo.isAvailable(); 
			  }
		
		/**
		 * Shows a WebNet on the URL from the assess_url string.
		 */
		public   void connectGooglePlay(){
			WebNet wn = new WebNet(this, Tool.getString(getContextInstance(), R.string.assess_url));
		    wn.show();
		  }	
		  
		    /**
		     * Uses the same exitDialog guard as the exit dialog; both buttons lower the run state
		     * and save the model, and the positive one also sets Info.pingjia_sign to 3 and opens
		     * the assess URL.
		     */
		    public void googlePalyTips(){
				if(exitDialog==null) {
					GameLogic.runStateUp();
					exitDialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(Tool.getString(getContextInstance(), R.string.系统))
					.setMessage(Tool.getString(getContextInstance(), R.string.评价)).setPositiveButton(Tool.getString(getContextInstance(), R.string.现在), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							exitDialog = null;
							GameLogic.runStateDown();
							Info.pingjia_sign = 3;
							gameView.logic.rsSaveModel();
							try {
								platformRequest(Tool.getString(getContextInstance(), R.string.assess_url));
							} catch (ConnectionNotFoundException e) {
								e.printStackTrace();
							}
						}
					}).setNegativeButton(Tool.getString(getContextInstance(), R.string.以后), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							GameLogic.runStateDown();
							dialog.dismiss();
							exitDialog = null;
							gameView.logic.rsSaveModel();
						}
					}).setOnCancelListener(exitCancel).show();
					exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							boolean handled = false;
								 if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) { 
									 if (event.getAction() == KeyEvent.ACTION_DOWN) {
										 GameLogic.runStateDown();
										if(exitDialog!=null)
										 exitDialog.dismiss();
										 exitDialog = null;
										 } 
									 handled =  true;
								}
							return handled;
						}
					});
				}

			}
		    
		  public final boolean platformRequest(String URL)
	    			throws ConnectionNotFoundException 
	    	{
	    		boolean flag = false;
	    		if (URL.startsWith("http://")) {
					Uri uri = Uri.parse(URL);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					getInstance().startActivity(it);
	    		} else if (URL.startsWith("https://")) {
					Uri uri = Uri.parse(URL);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					getInstance().startActivity(it);
	    		} else if (URL.startsWith("tel:")) {
					Uri uri = Uri.parse(URL);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					getInstance().startActivity(it);
	    		} else {
	    			throw new ConnectionNotFoundException(URL);
	    		}
	    		flag = true;
	    		return flag;
	    	}
}
