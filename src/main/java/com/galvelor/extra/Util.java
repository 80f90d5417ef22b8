/*
 * Static helpers for the ad layer. They parse server replies (single digits, the ids in a JSON
 * "apps" array, '|'-separated fields), read the device's first non-loopback IP address and its
 * Wi-Fi MAC address, replace a RelativeLayout's content, launch a browser or dialer intent, and
 * provide the shared back-key handler that quits the game.
 */
package com.galvelor.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quabelia.magicsword.MainThread;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    
    
    /**
     * Parses a single decimal digit. Any other character makes Byte.parseByte throw
     * NumberFormatException.
     */
    public static byte getByteByChar(char c){
    	return Byte.parseByte(c+"");
    }
    
    /**
     * Back calls MainThread.quit. False is returned for every key, so no key is reported as
     * consumed.
     */
    public static boolean onKeyDown(MainThread ha, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ha.quit();
                break;
        }
        return false;
    }

    /**
     * Inflates layout tar without a parent and makes it the only child of the RelativeLayout with
     * id src, then returns the inflated view.
     */
    public static View changeLayout(Activity ct, int src, int tar) {
        View promptView = ct.getLayoutInflater().inflate(tar, null);
        RelativeLayout prompt = (RelativeLayout) ct.findViewById(src);
        prompt.removeAllViews();
        prompt.addView(promptView);
        return promptView;
    }

    /**
     * 解析json中apps数组的id
     * @param jsonString
     * @return
     */
    public static int[] getArrayJson(String jsonString) {

        // Expects an object with an "apps" array in which each item has an "id" string holding an
        // integer, so {"apps":[{"id":"5"}]} gives [5]. Malformed JSON or a missing key returns
        // null. A non-numeric id throws NumberFormatException, which this method does not catch.
        int[] is;
        try{
            JSONObject json = new JSONObject(jsonString);
            JSONArray jsonArray = json.getJSONArray("apps");
            int len=jsonArray.length();
            is=new int[len];
            for(int i=0;i<len;i++){
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                String value=obj.getString("id");
                is[i]=Integer.parseInt(value);
            }
            return is;
        }catch (JSONException e) {
            is=null;
        }
        return is;
    }

    /**
     * 截取字符串
     * @param str
     * @param tag
     * @return
     */
    public static String[] getTagStr(String str, String tag) {
        // Splits str on tag, but the first search starts at index 1, so a tag at position 0 stays
        // in the first piece. "a|b|c" gives ["a","b","c"], "a|b|" gives ["a","b",""], and a string
        // without the tag gives a single element.
        Vector vec = new Vector();
        int j = str.indexOf(tag, 1);
        int k = 0;
        while (j != -1) {
            vec.addElement(str.substring(k, j));
            k = j + tag.length();
            j = str.indexOf(tag, k);
        }
        vec.addElement(str.substring(k));
        String[] temp = new String[vec.size()];
        vec.copyInto(temp);
        vec.removeAllElements();
        return temp;
    }

    /**
     * 获取ip
     * @return
     */
    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address in interface order, whether IPv4 or IPv6.
            // Returns null when there is none or when listing the interfaces fails.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * 获取mac
     * @param c
     * @return
     */
    public static String getLocalMacAddress(Context c) {
        // Reads the MAC address from the current Wi-Fi connection info, which requires the Wi-Fi
        // system service.
        WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }


    /**
     * 拨打电话或打开网页
     * @param c
     * @param URL
     * @return
     * @throws Exception
     */
    public static boolean platformRequest(Context c, String URL) throws Exception {
        Intent it;
        if (URL.startsWith("http://")) {
            Uri uri = Uri.parse(URL);
            it = new Intent(Intent.ACTION_VIEW, uri);
            c.startActivity(it);
        } else if (URL.startsWith("tel:")) {
            Uri uri = Uri.parse(URL);
            it = new Intent(Intent.ACTION_DIAL, uri);
            c.startActivity(it);
        } else {
            throw new Exception(URL);
        }
        return true;
    }
}
