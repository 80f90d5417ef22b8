/*
 * Runs the promo flow. connectTo builds a request for an id and runs it on a new thread, and
 * MyRequest calls notifyResult on that thread with the body. The ON_OFF reply is a string of
 * digits: its positions either start the gift-box and daily-ad requests or are forwarded to the
 * outer listener. The daily-ad reply is split on '|' and checked against the stored last-show
 * date; when an ad is due, a bitmap request follows and its result reaches the listener. Parsed
 * replies and the bitmap are kept in public fields that EveryAD and later requests read.
 */
package com.galvelor.extra;

import android.graphics.Bitmap;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.quabelia.magicsword.MainThread;

import java.util.Calendar;

/**
 * 接口
 */

public class HttpLogic implements HttpNotify {
    /**
     * Form body shared by the daily-ad request and the click report. The constructor builds it
     * once from the device MAC address and the game constants.
     */
    public String everyDayADUrlContent = ""; //参数
    /**
     * Holds up to nine switch digits from the on/off reply, indexed by the position constants.
     */
    public byte[] onOffReturnValue = new byte[9];
    public String giftBoxContent = "lang=en-GB&plat=ios";
    /**
     * Daily-ad reply split on '|'. Field 1 is the image URL, field 2 is the page opened on click,
     * field 3 is the click-report URL, and field 0 is sent back as parameter f.
     */
    public String[] everyDayReturnValue;
    public int[] giftBoxReturnValue;
    public Bitmap returnBitmap;
    MainThread gm;
    HttpNotify notify;
    DataBase db;

    public HttpLogic(MainThread ma, HttpNotify notify) {
        this.gm = ma;
        this.notify = notify;
        everyDayADUrlContent = "a=" + MainThread.localMacAddress + "&b=" + Const.GAME_ID + "&c=" + Const.LANG + "&d=1&e=" + Const.MY_GAME_ID;
        db = new DataBase();
    }

    /**
     * 存储到本地
     */
    public void saveDataBase() {
        db.rsSaveImei();
    }

    /**
     * 按id发起网络请求
     */

    public void connectTo(byte id) {
        // returnType starts as STRING (0), and only GET_BITMAP asks for a Bitmap. method starts as
        // POST; only GIFT_BOX uses GET, so MyRequest appends its content to the URL as a query
        // string.
        byte returnType = 0;
        String url = "", content = "", method = Const.POST;
        switch (id) {
            case Const.ON_OFF:
                url = Const.ON_OFF_URL;
                content = "b=" + Const.GAME_ID + "&e=" + Const.MY_GAME_ID;
                break;
            case Const.EVERY_DAY_AD:
                url = Const.EVERY_DAY_AD_URL;
                content = everyDayADUrlContent;
                break;
            case Const.GIFT_BOX:
                method = Const.GET;
                url = Const.GIFT_BOX_URL;
                content = giftBoxContent;
                break;
            case Const.SEND_TO_SERVER:    //发送服务器
                // SEND_TO_SERVER and GET_BITMAP read everyDayReturnValue, so they depend on an
                // earlier EVERY_DAY_AD reply that has at least four fields.
                url = everyDayReturnValue[3];
                content = everyDayADUrlContent + "&f=" + everyDayReturnValue[0];
                break;
            case Const.GET_BITMAP:  //加载广告图片
                url = everyDayReturnValue[1];
                returnType = Const.BITMAP;
                break;
        }
        MyRequest request = new MyRequest(this, id, url, content, method, returnType);
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // Because the request runs on a new thread, notifyResult is later called on that worker
        // thread rather than the caller's thread.
        new Thread(request).start();
    }

    public void notifyResult(int id, Object body) {
        System.out.println("id " + " " + id + "  " + "body" + "   " + body);
        switch (id) {
            case Const.ON_OFF:
                if (body != null) {
                    String temp = ((String) body).trim();
                    // Replies shorter than five characters are ignored, and at most nine
                    // characters are read. Each character must be a decimal digit because
                    // getByteByChar parses it. For example, "11000001" starts GIFT_BOX at position
                    // 0 and EVERY_DAY_AD at position 1, and forwards position 7 to the listener
                    // with a null body.
                    if (temp.length() >= 5) {
                        for (int i = 0; i < onOffReturnValue.length && i < temp.length(); i++) {
                            onOffReturnValue[i] = Util.getByteByChar(temp.charAt(i));
                            System.out.println("onOffReturnValue[i]:" + onOffReturnValue[i]);
                            if (onOffReturnValue[i] == Const.ON) {
                                switch (i) {
                                    case Const.CWA_MORE_GAME:
                                        connectTo(Const.GIFT_BOX);
                                        break;
                                    case Const.CWA_EVERY_DAY_AD:
                                        connectTo(Const.EVERY_DAY_AD);
                                        break;
                                    case Const.TAPJOY:
                                        notify.notifyResult(i, null);
                                        break;
                                    case Const.APP_FLOOD:
                                        notify.notifyResult(i, null);
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            case Const.EVERY_DAY_AD:
                // A null body from a failed request leaves everyDayReturnValue null, which leads
                // to the else branch below. The stored date and flag are loaded first so that
                // everyLandTime can compare them with today.
                everyDayReturnValue = body == null ? null : Util.getTagStr((String) body, "|");
                db.rsLoadImei();
                everyLandTime();
                GameLogic.LogThread("每日广告 MainThread.everyADControl:" + MainThread.everyADControl);
                // The image is fetched only when the reply has at least four fields and
                // everyADControl is 1, whether that came from the stored flag or from
                // everyLandTime. Otherwise the listener receives the raw body.
                if (everyDayReturnValue != null && everyDayReturnValue.length >= 4 && MainThread.everyADControl == 1) {
                    connectTo(Const.GET_BITMAP);
                    GameLogic.LogThread("每日广告图片加载*********************");
                } else {
                    GameLogic.LogThread("每日广告图片不加载*********************");
                    notify.notifyResult(id, body);
                }
                break;
            case Const.GIFT_BOX:
                // The listener is told about the gift box only when the apps array parsed and is
                // not empty.
                giftBoxReturnValue = body == null ? null : Util.getArrayJson((String) body);
                System.out.println("礼品盒" + body);
                if (giftBoxReturnValue != null && giftBoxReturnValue.length > 0)
                    notify.notifyResult(id, body);
                break;
            case Const.GET_BITMAP:
                returnBitmap = (Bitmap) body;
                if (returnBitmap != null) {
                    GameLogic.LogThread("每日广告************************");
                    notify.notifyResult(id, body);
                }
                break;
        }
    }

    /**
     * 判断时间
     */
    public void everyLandTime() {
        // Sets everyADControl to 1 and records today's year, month (1 to 12) and day in rms_time
        // when no date is stored yet (rms_time[0] is -1) or when today is later than the stored
        // date. If the stored date is today or later, the method returns early and changes
        // neither. For example, a stored date equal to today returns early, while a stored day one
        // less than today sets the flag. Nothing is persisted here; saveDataBase writes the
        // record.
        Calendar cd0 = Calendar.getInstance();
        int y0, month0, day0;
        if (Info.rms_time[0] == -1) {
            y0 = cd0.get(Calendar.YEAR);
            month0 = cd0.get(Calendar.MONTH) + 1;
            day0 = cd0.get(Calendar.DAY_OF_MONTH);
            MainThread.everyADControl = 1;
        } else {
            y0 = cd0.get(Calendar.YEAR);
            month0 = cd0.get(Calendar.MONTH) + 1;
            day0 = cd0.get(Calendar.DAY_OF_MONTH);
            cd0.add(Calendar.DATE, -1); // 当前时间减一天
            cd0.get(Calendar.DAY_OF_MONTH);

            if ((y0 < Info.rms_time[0])
                    || (y0 == Info.rms_time[0]) && (month0 < Info.rms_time[1])
                    || (y0 == Info.rms_time[0]) && (month0 == Info.rms_time[1]) && (day0 <= Info.rms_time[2])) {
                return;
            } else {
                MainThread.everyADControl = 1;
            }
        }
        Info.rms_time[0] = y0;
        Info.rms_time[1] = month0;
        Info.rms_time[2] = day0;
    }
}
