/*
 * Base class for the game's full-screen, untitled dialogs. It keeps the MainThread, calls the
 * subclass's init from the constructor, and calls clear when the dialog stops or is cancelled so
 * that subclasses can drop their bitmaps and views. By default the back key goes to
 * Util.onKeyDown, which quits the game. doHandler posts a mode number through a Handler to
 * handlerAction, which subclasses can override.
 */
package com.galvelor.extra;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quabelia.magicsword.R;
import com.galvelor.GameLib.GameLogic;
import com.quabelia.magicsword.MainThread;

public abstract class MyDialog extends Dialog implements View.OnTouchListener, View.OnClickListener {
    protected MainThread gm;
    boolean clickFlag;

    public MyDialog(MainThread c) {
        super(c, R.style.dialog_liang);
        this.gm = c;
        // init runs inside the constructor chain, before a subclass constructor assigns its own
        // fields, so init must not rely on those fields.
        init();
        GameLogic.runStateUp();
    }

    public abstract void init();

    public abstract void clear();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before any content view is set, which is why subclasses
        // call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        leaveDialog();
    }

    private void leaveDialog() {
        clear();
        System.gc();
    }

    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void onClick(View v) {

    }

    public void cancel() {
        leaveDialog();
        super.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return Util.onKeyDown(gm, keyCode, event);
    }

    /**
     * The Handler is created with the constructing thread's looper, so handlerAction runs on that
     * thread whichever thread calls doHandler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            handlerAction(msg.what);
            super.handleMessage(msg);
        }
    };

    protected void doHandler(int mode) {
        Message message = new Message();
        message.what = mode;
        handler.sendMessage(message);
    }

    protected synchronized void handlerAction(int what) {

    }
}
