/*
 * Wraps the PSGN game-service library and Flurry session tracking behind one shared instance that
 * the game Activity drives from its lifecycle methods. inOnCreate must run first: it stores the
 * Activity in a static field, creates the Tools handler and this class's own Handler, registers
 * the purchase, user-change and init callbacks, then starts PSGN. Purchase, dashboard,
 * leaderboard, achievement and icon show/hide requests are packed into Messages and run by the
 * inner MyHandler on the thread that called inOnCreate. Purchase outcomes reach the game through
 * the ToolQuabeLiaInterface listener. The more-games path runs on a worker thread guarded by a
 * running flag.
 */
package com.quabelia.magicsword;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;

import com.flurry.android.FlurryAgent;
import com.quabelia.psgn.PSGN;
import com.quabelia.psgn.PSGNBillingInterface;
import com.quabelia.psgn.PSGNConst;
import com.quabelia.psgn.PSGNHandler;

import java.util.HashMap;
import java.util.List;

public class QuabeLiaTool
{
	//消息类型：带参数的操作
	private static final byte MESSAGE_PSGN_DO_ACTION_HAVE_VALUE = 0;
	//消息类型：不带参数的操作
	private static final byte MESSAGE_PSGN_DO_ACTION = 1;
	//消息类型：显示按钮
	private static final byte MESSAGE_PSGN_SHOW_BUTTON = 2;
	//消息类型：隐藏按钮
	private static final byte MESSAGE_PSGN_HIDE_BUTTON = 3;
	
	//********单例模式********
	private QuabeLiaTool()
	{
		
	}

	private final static String TAG = "quabelia";
	
	/**
	 * Created in inOnCreate; every method that posts an action goes through it, so calling them
	 * before inOnCreate throws NullPointerException.
	 */
	private Handler myHandler = null;
	/**
	 * Static, so the listener set by addToolQuabeLiaInterface is shared by every caller; it must
	 * be set before any purchase result arrives or payYB fails, since those paths call it
	 * directly.
	 */
	private static ToolQuabeLiaInterface tppi = null;	
	private static QuabeLiaTool instence = null;
	/**
	 * The game Activity, shared statically; it is the Context for dialogs, toasts, package
	 * lookups, PSGN properties and store intents.
	 */
	private static Activity ga = null;
	private MoreGameCallBackInterface mgcbi = null;
	/**
	 * buttonIsShow records the last icon state applied by MyHandler, and isLeftButton the side
	 * last requested, so init completion can restore the icon on the same side.
	 */
	private boolean buttonIsShow = false;
	private boolean isLeftButton = true;
	
	/**
	 * 初始化单例
	 * @return
	 */
	public static QuabeLiaTool getInstence()
	{
		// Created on the first call; every later call returns the same object.
		if(instence==null)
		{
			instence = new QuabeLiaTool();
		}
		return instence;
	}
	
	/**
	 * 增加一个充值监听，在进入游戏时调用 this.addToolQuabeLiaInterface(ToolQuabeLiaInterface的对象);
	 * 充值成功需要反馈充值情况，以便游戏作出反应。
	 * @param toolInterface
	 */
	public void addToolQuabeLiaInterface(ToolQuabeLiaInterface toolInterface)
	{
		tppi = toolInterface;
	}
	
	/**
	 * 在生命周期onStart方法中调用此方法，时间统计工具
	 * @param ga 		,游戏Activity
	 * @param appid     ,时间统计后台的appid
	 */
	public void inOnStart(Activity ga,String appid)
	{
		// Starts a Flurry session for this Activity; inOnStop ends it, so the two are called as a
		// pair.
		FlurryAgent.onStartSession(ga, appid);
	}
	/**
	 * 在生命周期onStop方法中调用此方法，时间统计工具
	 * @param  ga 		,游戏Activity
	 */
	public void inOnStop(Activity ga)
	{
		FlurryAgent.onEndSession(ga);
	}
	
	/**
	 * 在生命周期onCreat方法上调用此方法
	 * 初始化此单例，初始化playPhone
	 * @param ga 游戏Activity
	 */
	public void inOnCreate(Activity ga)
	{	
		Log.i(TAG,"inOnCreate");
		System.out.println("inOnCreate");
		// Must be set before the PSGN callbacks below fire, because they read QuabeLiaTool.ga for
		// their dialogs and toasts.
		QuabeLiaTool.ga = ga;
		
		//初始化运行工具
		Tools.initHandler();
		
		// Both this handler and the Tools one are built with no Looper argument, so they bind to
		// the thread running inOnCreate, normally the UI thread; messages sent later from any
		// thread are handled there.
		myHandler = new MyHandler();	
		
		//初始化playPhone设置抽象购买回调的接收类		
		PSGN.setBilling( new PSGNBillingInterface() {
			
			@Override
			public void onSuccess(HashMap<String, Object> curlist ) {
				System.out.println("onSuccess");
				// tppi must already be set through addToolQuabeLiaInterface. Item id and quantity
				// come back as strings; a missing key throws NullPointerException. Failure and
				// cancel report false with a null id and count.
				tppi.payCallBack(true,curlist.get(PSGNConst.PURCHASE_GAME_ITEM_ID).toString(),curlist.get(PSGNConst.PURCHASE_ITEM_QUANTITY).toString());
				Tools.MyDialog(QuabeLiaTool.ga, "Tip", " PURCHASE SUCCESSFUL!!!");
			}					
			@Override
			public void onRestore(HashMap<String, Object> curlist ) {			
				System.out.println("onRestore");
			}					
			@Override
			public void onFail(HashMap<String, Object> curlist ) {	
				System.out.println("onFail"+ curlist.toString());
				tppi.payCallBack(false,null,null);
				Tools.MyDialog(QuabeLiaTool.ga, "Tip", "PURCHASE Failed!!!");
			}			
			@Override
			public void onCancel(HashMap<String, Object> curlist ) {	
				System.out.println("onCancel");
				tppi.payCallBack(false,null,null);
				Tools.MyToast(QuabeLiaTool.ga, "PURCHASE Canceled!!!");
			}
			});
		
		//设置玩法世界密钥
		String secretKey = "YOUR_PSGN_SECRET_KEY";
		PSGN.setProperty(PSGNConst.PROPERTY_SECRET_KEY, secretKey, QuabeLiaTool.ga);	
		
		//用户变化时的回调
		PSGN.setUserChangeHandler(new PSGNHandler (){

			@Override
			public void onComplete(HashMap<String, Object> values) {
				System.out.println("setUserChangeHandler onComplete");
			}

			@Override
			public void onFail(HashMap<String, Object> values) {
				System.out.println("setUserChangeHandler onFail");
			}});
		
		//初始化完成后，若之前要求显示按钮则重新显示
		PSGN.init(QuabeLiaTool.ga, new PSGNHandler (){
			@Override
			public void onFail(HashMap<String, Object> values) {
				System.out.append("PSGN.init onFail");
			}
			@Override
			public void onComplete(HashMap<String, Object> values) {
				System.out.append("PSGN.init onComplete");
				// A show request that MyHandler applied before PSGN finished starting has already
				// set buttonIsShow, so the icon is shown again here on the side kept in
				// isLeftButton.
				if(buttonIsShow)
				{
					showMNDirectButton(isLeftButton);
				}				
			}});
	}
	
	/**
	 * 显示小精灵
	 * @param isLeft 显示在那边 true:左侧	false:右侧
	 */
	public void showMNDirectButton(boolean isLeft)
	{
		// Saved before posting so that a later init completion re-shows the icon on this side.
		isLeftButton = isLeft;
		
		System.out.println("showMNDirectButton isLeft= " + isLeft);
		Message msg = new Message();
		msg.what = MESSAGE_PSGN_SHOW_BUTTON;
		// The boolean is autoboxed into the array and unboxed again by the show case in MyHandler.
		msg.obj = new Object[]{isLeft};
		myHandler.sendMessage(msg);
	}
	
	/**
	 * 隐藏小精灵
	 */
	public void hideMNDirectButton()
	{
		System.out.println("hideMNDirectButton");
		
		Message msg = new Message();
		msg.what = MESSAGE_PSGN_HIDE_BUTTON;
		myHandler.sendMessage(msg);
	}	
	
	/**
	 * 设置异步操作
	 * @param actionString
	 * @param value
	 */
	private void setMessageDoAction(String actionString,HashMap<String,Object> value)
	{
		Message msg = new Message();
		msg.what = MESSAGE_PSGN_DO_ACTION_HAVE_VALUE;
		msg.obj = new Object[]{actionString,value};
		myHandler.sendMessage(msg);
	}
	
	/**
	 * 设置异步操作
	 * @param actionString
	 */
	private void setMessageDoAction(String actionString)
	{
		Message msg = new Message();
		msg.what = MESSAGE_PSGN_DO_ACTION;
		msg.obj = new Object[]{actionString};
		myHandler.sendMessage(msg);
	}
	
	/**
	 * 跳转到主菜单
	 */
	public void popGoToMainMenu()
	{
		System.out.println("popGoToMainMenu");	
		setMessageDoAction("GAME_MENU");
	}
	
	/**
	 * 显示游戏菜单
	 */
	public void popGameMenu(String levelName,String money)
	{
		// Only the fixed Cash and Sword entries are sent, with levelName used as the PSGN action
		// name; money is not read.
		HashMap<String, Object> doActionValue = new HashMap<String, Object>();
		doActionValue.put("Cash", "5000");
		doActionValue.put("Sword", "1");
		setMessageDoAction(levelName, doActionValue);
	}
	
	/**
	 * 显示商店
	 */
	public void popGameStore(String levelName,String money,String other)
	{
		// Same pattern as popGameMenu: levelName is the action name and only the three fixed
		// entries are sent.
		HashMap<String, Object> doActionValue = new HashMap<String, Object>();
		doActionValue.put("Cash", "1000");
		doActionValue.put("Level", "L3");
		doActionValue.put("Sword", "6");		
		setMessageDoAction(levelName, doActionValue);
	}
	
	/**
	 * 在生命周期onDestroy方法上调用此方法
	 */
	public void inOnDestroy()
	{
		System.out.println("inOnDestroy");
	}
	
	/**
	 * 检测是否存在包名下的包
	 * @param url 包名
	 * @return
	 */
	public boolean checkPackExists(String url)
	{
		boolean result = false;			
		// Flag 0 requests the plain package list; the packs field holds it only for this loop and
		// is cleared afterward.
		packs = ga.getPackageManager().getInstalledPackages(0);
		for(int i=0; i<packs.size(); i++)
		{
			PackageInfo p = packs.get(i);
			// Case-insensitive match, so "Com.Example.Game" counts as installed when
			// "com.example.game" is present.
			if(p.packageName.equalsIgnoreCase(url))
			{	
				result = true;
				break;
			}
		}
		packs = null;
		return result;
	}
	/**
	 * 用于在onActivityResult函数中得到requestCode
	 * @return
	 */
	public int getMoreGameRequestCode()
	{
		// Same fixed code that moreGame passes to startActivityForResult, so the game's
		// onActivityResult can recognise the return from the store page.
		return requestCode;
	}
	/**
	 * 更多游戏回调函数
	 */
	public void moreCameCallBack(int requestCode)
	{
		// The requestCode argument is not compared; the listener stored by the latest moreGame
		// call is invoked whenever one is present.
		if(mgcbi!=null)
		{
			mgcbi.moreGameCallBack();
		}
		else
		{
			System.out.println("更多游戏监听为null");
		}
	}
	
	
	/**
	 * 更多游戏没有网时的提示
	 */
	public void moreGameGiveTip(String giveTip)
	{
		Tools.MyDialog(ga, "tips", giveTip);
	}
	
	/**
	 * 去market评价游戏
	 */
	
	public void evaluateGame()
	{
		// The market: scheme is tried first; if no app can handle it, startActivity throws and the
		// catch opens the web store page for the same package instead.
		String packName = ga.getPackageName();
		System.out.println("packName= " + packName);
		try
		{
			Uri uri = Uri.parse("market://details?id=" + packName );
			Intent intent_market = new Intent(Intent.ACTION_VIEW);
			intent_market.setData(uri);
			ga.startActivity(intent_market);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			//无法打开market时改用网页
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packName);
			Intent intent_market = new Intent(Intent.ACTION_VIEW);
			intent_market.setData(uri);
			ga.startActivity(intent_market);
		}
	}
	
	private List<PackageInfo> packs = null;
	/**
	 * Guards moreGame so only one worker thread runs at a time; the worker resets it in its
	 * finally block.
	 */
	private boolean moreGameRuning = false;
	private final int requestCode = 4564;
	/**
	 * 更多游戏：若没有安装此包，则打开其商店页面
	 * @param packName 包名
	 * @param mgcbi 更多游戏回调
	 */
	public void moreGame(final String packName,MoreGameCallBackInterface mgcbi)
	{
		System.out.println("更多游戏");
		//防止重复执行
		if(moreGameRuning == false)
		{
			moreGameRuning = true;
			this.mgcbi = mgcbi;
			// The package lookup runs off the caller's thread; the toast still shows because Tools
			// posts it to its handler's thread.
			new Thread(new Runnable(){
				@Override
				public void run() 
				{
					try
					{
						Tools.MyToast(ga, "more games");
						
						//判断这个包出否存在
						boolean hadThisPack = checkPackExists(packName);
						System.out.println("有这个包吗？ " + (hadThisPack?"有":"没有"));
						
						// If the package is installed nothing is opened; only a missing package's
						// store page is launched, with requestCode so the result returns to
						// onActivityResult.
						if(!hadThisPack)
						{
							try
							{
								Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packName);
								Intent intent_market = new Intent(Intent.ACTION_VIEW);
								intent_market.setData(uri);
								ga.startActivityForResult(intent_market,requestCode);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
					finally
					{
						// Runs even when the lookup throws, so a failure cannot leave moreGame
						// blocked for later calls.
						moreGameRuning = false;
					}
				}}).start();
		}
	}
	
	private int indexMy = 0;
	/**
	 * 计费
	 * @param index 第几个商品
	 */
	public void payYB(int index)
	{
		System.out.println("计费 index= " + index);
		System.out.println("计费 isPSGNReady= " + PSGN.isPSGNReady());
		// Example: index 3 becomes the item id string "3" in the purchase map.
		indexMy = index;
		// When PSGN is not ready, the game gets an immediate failure dialog and callback instead
		// of a queued purchase, so tppi must already be set.
		if(PSGN.isPSGNReady())
		{
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put(PSGNConst.HASH_VALUES_PURCHASE_PSGN_ITEM_ID, String.valueOf(indexMy));
			setMessageDoAction(PSGNConst.PSGN_PURCHASE,hashMap);
		}
		else
		{
			Tools.MyDialog(ga, "Tip","PURCHASE Failed!!!");
			tppi.payCallBack(false, null, null);
		}
	}

	/**
	 * 登陆
	 */
	public void center()
	{
		System.out.println("登录");	
		setMessageDoAction(PSGNConst.PSGN_DASHBOARD);
	}
	
	/**
	 * 排行榜分数更新
	 * @param leaderboardId 排行榜id
	 * @param scoreValue 分数
	 */
	public void updataScore(int leaderboardId,int scoreValue,String other,boolean isAdd)
	{	
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Both values go in as boxed Integers; other and isAdd are not sent.
		hashMap.put(PSGNConst.HASH_VALUES_LEADERBOARD_ID, leaderboardId);
		hashMap.put(PSGNConst.HASH_VALUES_LEADERBOARD_SCORE, scoreValue);
		setMessageDoAction(PSGNConst.PSGN_ADD_LEADERBOARD_SCORE, hashMap);
	}
	
	/**
	 * 成就解锁
	 * @param achievementId 成就id
	 */	
	public void openAchievement(int achievementId,String other)
	{
		System.out.println("成就解锁 achievementId= " + achievementId);
		
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put(PSGNConst.HASH_VALUES_ACHIEVEMENT_ID, achievementId);
		setMessageDoAction(PSGNConst.PSGN_ADD_ACHIEVEMENT,hashMap);
	}

	/**
	 * 在生命周期onPause方法上调用此方法
	 */
	public void inOnPause()
	{
		// Paired with PSGN.incrementActivity in inOnResume so each resume has a matching pause.
		PSGN.decrementActivity(ga);
	}
	/**
	 * 在生命周期onResume方法上调用此方法
	 */
	public void inOnResume()
	{
		PSGN.incrementActivity(ga);
	}
	
	/**
	 * 返回登录情况
	 * @return 是否登陆了
	 */
	public boolean isLogined()
	{
		System.out.println("PSGN.isPSGNReady()= " + PSGN.isPSGNReady());
		// Readiness is only logged; the method returns true in every case.
		return true;
	}
	
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				int what = msg.what;
				// Cast before the switch; for the hide message obj is null, and that case reads
				// nothing from the array.
				Object[] objects = (Object[])msg.obj;
				switch (what)
				{
					case MESSAGE_PSGN_DO_ACTION_HAVE_VALUE:
					{
						String actionString = (String)objects[0];
						HashMap<String, Object> value = (HashMap<String, Object>)objects[1];
						System.out.println("MESSAGE_PSGN_DO_ACTION_HAVE_VALUE actionString= " + actionString);
						PSGN.doAction(actionString,value);
						break;
					}
					case MESSAGE_PSGN_DO_ACTION:
					{
						String actionString = (String)objects[0];
						System.out.println("MESSAGE_PSGN_DO_ACTION actionString= " + actionString);
						PSGN.doAction(actionString);
						break;
					}
					case MESSAGE_PSGN_SHOW_BUTTON:
					{
						boolean isLeft = (Boolean)objects[0];
						
						if(isLeft)
						{
							// Gravity.LEFT | Gravity.TOP is 3 | 48 = 51, sent as the string "51";
							// the right-hand branch sends 5 | 48 = 53.
							PSGN.setProperty(PSGNConst.PROPERTY_ICON_GRAVITY, String.valueOf(Gravity.LEFT | Gravity.TOP), ga);
						}
						else
						{
							PSGN.setProperty(PSGNConst.PROPERTY_ICON_GRAVITY, String.valueOf(Gravity.RIGHT | Gravity.TOP), ga);
						}
						
						PSGN.doAction(PSGNConst.PSGN_SHOW_ICON);
						// Set only after the show action was issued, so the init callback re-shows
						// only icons that got this far.
						buttonIsShow  = true;
						break;
					}
					case MESSAGE_PSGN_HIDE_BUTTON:
					{
						buttonIsShow = false;
						PSGN.doAction(PSGNConst.PSGN_HIDE_ICON);
						break;
					}
				}
			}
			catch (Exception e)
			{
				// Any cast or PSGN exception is printed and dropped here, so one bad message does
				// not stop the handler's thread.
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	}
}
