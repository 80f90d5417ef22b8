package com.quabelia.magicsword;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * Description: 游戏核心框架类
 * </p>
 * 
 */
public abstract class FrameWork {

	/**
	 * 对应布局代码
	 */
	public int useLayout = 0;

	/**
	 * 执行更新的数据
	 */
	public abstract void updata();

	/**
	 * 初始化参数
	 */
	public abstract void buildInit();

	/**
	 * @param v
	 *            View 触摸点
	 */
	public abstract void clickProcess(View v);

	/**
	 * 按键处理
	 * 
	 * @param keyCode
	 *            按键代码
	 * @param event
	 *            KeyEvent
	 * @return boolean
	 */
	public abstract boolean keyProcess(int keyCode, KeyEvent event);

	/**
	 * 初始化图形变量
	 */
	public abstract void buildGraphics();

	/**
	 * 触摸事件
	 * 
	 * @param v
	 *            View
	 * @param ev
	 *            MotionEvent
	 */
	public abstract void onTouch(View v, MotionEvent ev);

	/**
	 * 最新MainThread引用标签
	 */
	public static MainThread main = MainThread.getInstance();

	/**
	 * 最新一次触摸点坐标X
	 */
	public int touchX;

	/**
	 * 最新一次触摸点坐标Y
	 */
	public int touchY;

}
