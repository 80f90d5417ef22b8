/*
 * Binds the activity's surfaceView1 as the drawing surface. It makes MainThread the view's touch
 * and key listener, picks a surface type, and registers this class as the holder callback. The
 * constructor does this directly, while doHandler posts the same setup through handler, which runs
 * it on the thread that created this view. The surface callbacks and FrameWork hooks are left
 * empty.
 */
package com.quabelia.magicsword;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galvelor.GameTool.Const;

/**
 * 
 * <p>
 * Description: 游戏视图层 继承FrameWork
 * </p>
 * 
 */
public class BaseView extends FrameWork implements SurfaceHolder.Callback,Const{
	public View v;
	public SurfaceHolder surfaceHoler;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			BaseView.this.initView();
			super.handleMessage(msg);
		}
	};

	/**
	 * 出发handler在UI线程中创建画面
	 * 
	 * @param what
	 *            int
	 */
	private void doHandler(int what) {
		// Every what value leads to the same initView call, since handleMessage never reads it.
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * 初始化画面
	 */
	private void initView() {
		View sView = MainThread.getInstance().findViewById(R.id.surfaceView1);
		// v keeps the looked-up view, even when the lookup returned null.
		v=sView;
		if(MainThread.getInstance()==null){
			System.out.println("******************");
		}
		if (sView == null) {
			sView = MainThread.getInstance().findViewById(R.id.surfaceView1);
			System.out.println("------------------------");
		}
		sView.setOnTouchListener(MainThread.getInstance());
		sView.setFocusable(true);
		sView.setBackgroundDrawable(null);
		sView.setWillNotCacheDrawing(false);
		sView.setDrawingCacheEnabled(false);
		sView.setOnKeyListener(MainThread.getInstance());
		sView.setFocusable(true);
		surfaceHoler = ((SurfaceView) sView).getHolder();
		// Tries hardware, then GPU, then normal, falling back only when setType throws.
		try {
			surfaceHoler.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		} catch (Exception e) {
			try {
				surfaceHoler.setType(SurfaceHolder.SURFACE_TYPE_GPU);
			} catch (Exception e2) {
				surfaceHoler.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			}
		}
		// Registering here routes surface creation, change and destruction to the empty callbacks
		// below.
		surfaceHoler.addCallback(this);
	}

	/**
	 * 构造方法,初始化画面
	 */
	public BaseView() {
		initView();
	}

	/**
	 * SurfaceHolder的回调方法
	 * 
	 * @param holder
	 *            SurfaceHolder
	 * @param format
	 *            int
	 * @param width
	 *            int
	 * @param height
	 *            int
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * SurfaceHolder的回调方法
	 * 
	 * @param holder
	 *            SurfaceHolder
	 */
	public void surfaceCreated(SurfaceHolder holder) {

	}

	/**
	 * SurfaceHolder的回调方法
	 * 
	 * @param holder
	 *            SurfaceHolder
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void buildGraphics() {

	}

	public void buildInit() {
	}

	public void clickProcess(View v) {
	}

	public void updata() {
	}

	public boolean keyProcess(int keyCode, KeyEvent event) {
		return false;
	}

	public void onTouch(View v, MotionEvent ev) {

	}

}
