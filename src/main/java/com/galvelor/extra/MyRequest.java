/*
 * Performs one HTTP exchange on its own thread. run opens the connection with the stored method
 * and headers, sends the content as the body for POST or as a query string for GET, and decodes
 * the response as text or as a Bitmap according to returnType. The result, or null after an
 * IOException, is passed to the HttpNotify together with the request id so the receiver can tell
 * replies apart.
 */
package com.galvelor.extra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class MyRequest implements Runnable {
	static final String DEBUG_TAG = "debug";
	private String mUrl;
	private String mContent;
	/**
	 * Headers added through addHeader before the thread starts. openRequest copies them onto the
	 * connection.
	 */
	private Hashtable  headtable=new Hashtable();
	private String method;
	private String heads;
    private byte returnType;
	private HttpNotify notify;
	private boolean agent;
    int id;
	public MyRequest(HttpNotify noty, int id, String url, String content, String method, byte type) {
		this.notify=noty;
		this.returnType=type;
		this.mContent = content;
		this.mUrl=url;
		this.setMethod(method);
        this.id=id;
	}
    public void addHeader(String key,String value){
    	headtable.put(key, value);
    }
	public String getHeads() {
		return heads;
	}

	void setAgent(boolean flag) {
		agent = flag;
	}

	public String getURL() {
		return mUrl;
	}


	public void run() {
		openRequest();
	}
	private void openRequest() {
		URL url = null;
		try {
			// For GET, non-empty content is joined with '?'. For example, url "u" with content
			// "lang=x" becomes "u?lang=x", and mUrl keeps the joined form.
			if(method.equals(Const.GET)&&mContent.length()>0){
				mUrl=new StringBuffer(mUrl).append('?').append(mContent).toString();
             }	
			System.out.println(" mUrl   =========================" +mUrl);	
			url = new URL(mUrl);
		} catch (MalformedURLException e) {
			// When the URL cannot be parsed, url stays null and the request ends without calling
			// the listener.
			Log.e(DEBUG_TAG, "MalformedURLException");
		}
		if (url != null) {
			try {
					HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
					urlConn.setRequestMethod(method);
	            	for(Enumeration enu = headtable.keys();enu.hasMoreElements();){
	                	String key=(String) enu.nextElement();
	                	String value=(String) headtable.get(key);
	                	urlConn.setRequestProperty(key,value);
	                }
	            	// For POST, output must be enabled before connect() so that the body can be
	            	// written afterwards.
	            	if(method.equals(Const.POST)){
	                	urlConn.setDoOutput(true);
	                	urlConn.setDoInput(true);
	                	urlConn.setUseCaches(false);
	                	urlConn.setInstanceFollowRedirects(true);
	               }
					urlConn.connect();
					if(method.equals(Const.POST)){
                    DataOutputStream out= new DataOutputStream(urlConn.getOutputStream());
                    System.out.println("mContent   -----------"+mContent);
                    out.writeBytes(mContent);
                    out.flush();
                    out.close();
					}
                    // HttpURLConnection.getInputStream throws for HTTP error statuses, and that
                    // exception leads to a null result below.
                    InputStream is=urlConn.getInputStream();
                    switch (returnType){
                        case Const.STRING:
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                            String inputLine = null;
                            String resultData = "";
                            // Lines are joined again with "\n", so non-empty text always ends with
                            // a newline. The ON_OFF handler trims it away.
                            while ((inputLine = reader.readLine()) != null) {
                                resultData += inputLine + "\n";
                            }
                            reader.close();
                            notify.notifyResult(id, resultData);
                            break;
                        case Const.BITMAP:
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            // RGB_565 needs half the memory of ARGB_8888 and has no alpha.
                            // decodeStream returns null for data it cannot decode, and that null
                            // is passed on.
                            opt.inPreferredConfig = Bitmap.Config.RGB_565;
                            opt.inPurgeable = true;
                            opt.inInputShareable = true;
                            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
                            notify.notifyResult(id, bitmap);
                            break;
                    }
					urlConn.disconnect();
			} catch (IOException e) {
				System.out.println("MyRequest  e" + "  " + e);
				notify.notifyResult(id, null);
			}
		} else {
			System.out.println("url ==null----------------------");
		}
	}
	private void setMethod(String m) {
		method = m;
	}
}
