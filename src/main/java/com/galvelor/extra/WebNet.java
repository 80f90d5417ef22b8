/*
 * Dialog that hosts a WebView with JavaScript enabled, loads the URL given to the constructor, and
 * shows a progress dialog while the page loads. Back first steps through the page history. When no
 * history is left, it calls changeLanguageType, dismisses the dialog and calls addDelay on the
 * game logic.
 */
package com.galvelor.extra;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.quabelia.magicsword.R;
import com.galvelor.GameTool.Tool;
import com.quabelia.magicsword.MainThread;

public class WebNet extends MyDialog {
    WebView webview;
    String mUrl;
    TextView title;
    ProgressDialog dialog;
    public byte delayType;

    public WebNet(MainThread c, String url) {
        super(c);
        // mUrl is assigned only after super() returns, so init, which runs in the MyDialog
        // constructor, cannot see it. onCreate reads it later.
        mUrl = url;
    }

    public WebNet(MainThread c, String url, int type) {
        super(c);
        mUrl = url;
    }

    @Override
    public void init() {
    }

    @Override
    public void clear() {
        webview = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        webview = (WebView) findViewById(R.id.webView);
        title = (TextView) findViewById(R.id.title);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.loadUrl(mUrl);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress dialog is built on the first progress event and then reused. It is
                // shown below 87 percent and dismissed at 87 or above, so progress 50 shows it and
                // 90 hides it.
                if (dialog == null) {
                    dialog = new ProgressDialog(gm);
                    dialog.setTitle(Tool.getString(MainThread.getContextInstance(), R.string.系统));
                    dialog.setMessage(Tool.getString(MainThread.getContextInstance(), R.string.加载中));
                    dialog.setIcon(R.drawable.icon);
                    dialog.setCancelable(true);
                }
                if (newProgress >= 87) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                } else {
                    if (!dialog.isShowing())
                        dialog.show();
                }
            }
        });
    }

    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println(webview.canGoBack());
        // Returning true consumes back while page history remains. The last back closes the dialog
        // and returns false.
        if (webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            gm.changeLanguageType();
            dismiss();
            gm.gameView.logic.addDelay();
        }
        return false;
    }

}
