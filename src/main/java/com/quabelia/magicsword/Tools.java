/*
 * Provides UI helpers that can be called from any thread, plus stream helpers for private files
 * and byte arrays. Each toast and dialog method packs its arguments into an Object[] in a fixed
 * order and posts it to one static Handler. The nested MyHandler unpacks the same order on that
 * Handler's thread and builds the Toast, AlertDialog or ProgressDialog there. initHandler must run
 * before any posting method, because handler is null until then. Progress dialogs are tracked in a
 * single static slot so MyDialogClose can cancel the latest one.
 */
package com.quabelia.magicsword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class Tools
{
	/**
	 * Message codes for MyHandler; each code fixes the length and order of the Object[] its sender
	 * builds.
	 */
	private static final int MESSAGE_TOAST = 0;
	/**
	 * 只有一个确定按钮，点击后什么也不会做
	 */
	private static final int MESSAGE_DIALOG_HAVE_ONE_BUTTON_NOT_DO = 1;
	/**
	 * 有两个按钮
	 */
	private static final int MESSAGE_DIALOG_HAVE_TWO_BUTTON = 2;
	/**
	 * 顶一个按钮，和事件，按钮的上显示文字
	 */
	private static final int MESSAGE_DIALOG_HAVE_ONE_BUTTON = 3;
	/**
	 * 显示一个按钮，和事件，以及ProgreessBar
	 */
	private static final int MESSAGE_DIALOG_HAVE_ONE_BUTTON_AND_PROGREESS_BAR = 4;
	/**
	 * 显示ProgreessBar
	 */
	private static final int MESSAGE_DIALOG_HAVE_PROGREESS_BAR = 5;
	/**
	 * 关闭dialog
	 */
	private static final int MESSAGE_DIALOG_CLOSE = 6;
	
	/**
	 * Created once by initHandler on the calling thread's Looper; a second initHandler call keeps
	 * the first handler.
	 */
	private static Handler handler = null;
	/**
	 * At most one progress dialog is tracked; setDialog closes any earlier one before storing the
	 * new one.
	 */
	private static ProgressDialog pdialog = null;
	
	public static void initHandler()
	{
		if(handler==null)
		{
			handler = new MyHandler();
		}
	}
	
	/**
	 * 关闭dialog
	 */
	private static void closeDialog()
	{
		System.out.println("closeDialogI");
		if(Tools.pdialog!=null)
		{
			// cancel dismisses the dialog, and clearing the slot makes a second close only log.
			Tools.pdialog.cancel();
			Tools.pdialog = null;
		}
		else
		{
			System.out.println("dialogI=null");
		}
	}
	/**
	 * 设置ProgressDialog
	 */
	private static void setDialog(ProgressDialog dialog)
	{
		System.out.println("setDialog");
		// Closing first means a second progress dialog removes the first from the screen rather
		// than leaving it shown and untracked.
		closeDialog();
		Tools.pdialog = dialog;
	}
	
	protected static void MyToast(Context con,String str)
	{
		// A null context or text is logged and dropped here; the dialog helpers below do no such
		// check and pass nulls straight to the builders.
		if(con==null)
		{
			System.out.println("activity对象为null");
		}
		else if(str==null)
		{
			System.out.println("str 为null");
		}
		else
		{
			Object[] obj = new Object[2];
			obj[0] = con;
			obj[1] = str;
			System.out.println("MyToast");
			// obtainMessage takes a pooled Message with what and obj already set.
			handler.sendMessage(handler.obtainMessage(MESSAGE_TOAST,obj));
		}
	}
	
	/**
	 * 事件处理类
	 * 有两个按钮,事件自己制定
	 * @param con .this
	 * @param title 标题
	 * @param text 内容提示
	 * @param button1Text 按钮1显示文字
	 * @param button2Text 按钮2显示文字
	 * @param button1OnClickListener 按钮1触发的事件
	 * @param button2OnClickListener 按钮2触发的事件
	 * 
	 */
	protected static void MyDialog(Context con,String title,String text,String button1Text,String button2Text,DialogInterface.OnClickListener button1OnClickListener,DialogInterface.OnClickListener button2OnClickListener)
	{
		// The array interleaves each label with its listener: slots 3 and 4 for the positive
		// button, 5 and 6 for the negative, unlike the parameter order.
		Object[] obj = new Object[7];
		obj[0] = con;
		obj[1] = title;
		obj[2] = text;
		obj[3] = button1Text;
		obj[4] = button1OnClickListener;
		obj[5] = button2Text;
		obj[6] = button2OnClickListener;
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_TWO_BUTTON,obj));
	}
	
	/**
	 * 有一个按钮的Dialog
	 * @param con .this
	 * @param title 标题
	 * @param text 具体内容
	 * @param button 按钮显示的内容
	 * @param button1OnClickListener 点击后触发的事件
	 */
	protected static void MyDialog(Context con,String title,String text,String button,DialogInterface.OnClickListener button1OnClickListener)
	{
		Object[] obj = new Object[5];
		obj[0] = con;
		obj[1] = title;
		obj[2] = text;
		obj[3] = button;
		obj[4] = button1OnClickListener;
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_ONE_BUTTON,obj));
	}
	
	/**
	 * 弹出一个信息框，没有任何点击事件
	 * @param con .this
	 * @param title 标题
	 * @param text 具体内容
	 */
	protected static void MyDialog(Context con,String title,String text)
	{
		Object[] obj = new Object[3];
		obj[0] = con;
		obj[1] = title;
		obj[2] = text;
		// The handler supplies its own OK button, which only cancels the dialog.
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_ONE_BUTTON_NOT_DO,obj));
	}
	
	/**
	 * 弹出一个Dialog,
	 * @param con .this
	 * @param title 标题
	 * @param text 具体内容
	 * @param button 按钮显示的内容
	 * @param button1OnClickListener 点击后触发的事件
	 */
	protected static void MyDialogHaveProgreessBar(Context con,String title,String text,String button,DialogInterface.OnClickListener button1OnClickListener)
	{
		Object[] obj = new Object[5];
		obj[0] = con;
		obj[1] = title;
		obj[2] = text;
		obj[3] = button;
		obj[4] = button1OnClickListener;	
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_ONE_BUTTON_AND_PROGREESS_BAR,obj));
	}
	
	/**
	 * 弹出一个信息框，并带有一个progreessBar
	 * @param con .this
	 * @param title 标题
	 * @param text 具体内容
	 */
	protected static void MyDialogHaveProgreessBar(Context con,String title,String text)
	{
		Object[] obj = new Object[3];
		obj[0] = con;
		obj[1] = title;
		obj[2] = text;
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_HAVE_PROGREESS_BAR,obj));
	}
	
	/**
	 * 关闭当前的ProgressDialog
	 */
	protected static void MyDialogClose()
	{
		// No array is sent; the close case reads nothing from obj.
		handler.sendMessage(handler.obtainMessage(MESSAGE_DIALOG_CLOSE));
	}
	
	/**
	 * 保存并回复游戏进度
	 * @param filename 文件名
	 * @return 写入文件对象
	 */
	protected static DataOutputStream getDataOutputStream(Context con,String filename)
	{
		DataOutputStream dos = null;
		try
		{
			System.out.println("getDataOutputStream con= " + con);
			// MODE_PRIVATE replaces any existing file of that name, so each save rewrites the
			// whole record.
			FileOutputStream fos = con.openFileOutput(filename, Context.MODE_PRIVATE);
			if (fos == null)
			{
				dos =  null;
			}
			else
			{
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				dos = new DataOutputStream(bos);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			// Null comes back on failure, so callers must check before writing.
			dos = null;
		}
		return dos;
	}
	
	/**
	 * 保存并回复游戏进度
	 * @param filename 文件名
	 * @return 读取文件对象
	 */
	protected static DataInputStream getDataInputStream(Context con,String filename)
	{
		DataInputStream dis = null;
		try
		{
			// A missing file throws FileNotFoundException, caught below, so null means no saved
			// record exists.
			FileInputStream fis = con.openFileInput(filename);  
			if (fis == null)
			{
				dis =  null;
			}
			else
			{
				BufferedInputStream bis = new BufferedInputStream(fis);
				dis = new DataInputStream(bis);
			}
		}
		catch (Exception e)
		{
			System.out.println("没有记录");
			dis = null;
		}
		return dis;
	}
	
	protected static DataInputStream getDataInputStream(byte[] b)
	{
		// b must not be null; ByteArrayInputStream reads its length on construction.
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		BufferedInputStream bis = new BufferedInputStream(bais);
		DataInputStream dis = new DataInputStream(bis);
		return dis;
	}
	
	protected static DataOutputStream getDataOutputStream(ByteArrayOutputStream baos)
	{
		// Writes sit in the 8192-byte default buffer, so baos.toByteArray() sees them only after a
		// flush or closeDataOutputStream; writing a single int leaves baos empty until then.
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		DataOutputStream dos = new DataOutputStream(bos);
		return dos;
	}
	
	protected static void closeDataInputStream(DataInputStream dis)
	{
		if(dis!=null)
		{
			try
			{
				dis.close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
	}
	
	protected static void closeDataOutputStream(DataOutputStream dos)
	{
		if(dos!=null)
		{
			try
			{
				// Flush and close sit in separate try blocks so a failed flush still lets close
				// run.
				dos.flush();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				dos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * The private constructor limits creation to initHandler.
	 */
	static class MyHandler extends Handler
	{
		private MyHandler()
		{
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			// For MESSAGE_DIALOG_CLOSE obj is null; that case never indexes the array.
			Object[] objects = (Object[])msg.obj;
			switch (what)
			{
				case MESSAGE_TOAST:
					Toast toast = Toast.makeText((Context)objects[0], (String)objects[1], Toast.LENGTH_SHORT);
					toast.show();
					break;
				case MESSAGE_DIALOG_HAVE_TWO_BUTTON:
					// The positive button takes slots 3 and 4 and the negative slots 5 and 6,
					// matching the two-button MyDialog packing.
					new AlertDialog.Builder((Context)objects[0])
					.setTitle((String)objects[1])
					.setMessage((String)objects[2])
					.setPositiveButton((String)objects[3], (DialogInterface.OnClickListener)objects[4])
					.setNegativeButton((String)objects[5],(DialogInterface.OnClickListener)objects[6])
					.create()
					.show();
					break;
				case MESSAGE_DIALOG_HAVE_ONE_BUTTON:
					new AlertDialog.Builder((Context)objects[0])
					.setTitle((String)objects[1])
					.setMessage((String)objects[2])
					.setPositiveButton((String)objects[3], (DialogInterface.OnClickListener)objects[4])
					.create()
					.show();
					break;
				case MESSAGE_DIALOG_HAVE_ONE_BUTTON_NOT_DO:
					new AlertDialog.Builder((Context)objects[0])
					.setTitle((String)objects[1])
					.setMessage((String)objects[2])
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
					}}).create().show();
					break;
				case MESSAGE_DIALOG_HAVE_ONE_BUTTON_AND_PROGREESS_BAR:
					ProgressDialog dialog = new ProgressDialog((Context)objects[0]);
					// 设置进度条风格，风格为圆形，旋转的
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					// 设置ProgressDialog 标题
					dialog.setTitle((String)objects[1]);
					// 设置ProgressDialog 提示信息
					dialog.setMessage((String)objects[2]);
					// 设置ProgressDialog 的进度条是否不明确
					dialog.setIndeterminate(false);
					// 设置ProgressDialog 是否可以按退回按键取消
					dialog.setCancelable(false);
					// 设置ProgressDialog 的一个Button
					dialog.setButton((String)objects[3], (DialogInterface.OnClickListener)objects[4]);
					// 让ProgressDialog显示
					System.out.println("dialog.show()");
					dialog.show();
					
					// Stored after show; setDialog cancels any earlier tracked dialog first, so
					// only this one is left for MyDialogClose.
					setDialog(dialog);
					break;
				case MESSAGE_DIALOG_HAVE_PROGREESS_BAR:
					// Same as the case above but with no button; with cancel disabled, closing it
					// is left to MyDialogClose or a later progress dialog replacing it.
					ProgressDialog dialog1 = new ProgressDialog((Context)objects[0]);
					// 设置进度条风格，风格为圆形，旋转的
					dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					// 设置ProgressDialog 标题
					dialog1.setTitle((String)objects[1]);
					// 设置ProgressDialog 提示信息
					dialog1.setMessage((String)objects[2]);
					// 设置ProgressDialog 的进度条是否不明确
					dialog1.setIndeterminate(false);
					// 设置ProgressDialog 是否可以按退回按键取消
					dialog1.setCancelable(false);
					// 让ProgressDialog显示
					System.out.println("dialog.show()");
					dialog1.show();
					setDialog(dialog1);
					break;
				case MESSAGE_DIALOG_CLOSE:
					closeDialog();
					break;
			}
		}
	}
}
