/*
 * Shared constants for the ad and network layer: request ids that are passed to
 * HttpLogic.connectTo and come back in notifyResult, character positions in the on/off reply,
 * on/off switch values, response types for MyRequest, server endpoints and HTTP method names.
 */
package com.galvelor.extra;

public interface Const {
      public final static byte     LANG=1;
	  public final static byte     ON_OFF=0;
	  
	  public final static byte     OFF=0;
	  
	  public final static byte     ON=1;
	  
	  public final static byte     GIFT_BOX=2;
	  	
	  /**
	   * The CWA_ constants and the two that follow them are character positions in the on/off
	   * reply, not request ids. CWA_EVERY_DAY_AD and EVERY_DAY_AD both hold 1.
	   */
	  public final static byte     CWA_MORE_GAME=0;
		
	  public final static byte     CWA_EVERY_DAY_AD=1;
		
	  public final static byte     CWA_OBLIGATE=2;
		
	  public final static byte     CHARTBOOST=4;
	
	  public final static byte     TAPJOY=3;
		
	  public final static byte     APP_FLOOD=7;

	  /**
	   * SEND_TO_SERVER and GET_BITMAP are request ids. SEND_TO_SERVER has the same value as an
	   * on/off position, but the two sets are only compared in different switches.
	   */
	  public final static byte     SEND_TO_SERVER=3;
		

	  /**
	   * STRING and BITMAP choose how MyRequest decodes a response body.
	   */
	  public final static byte     STRING=0;
	
	  public final static byte     GET_BITMAP=4;
	
	  public final static byte     BITMAP=1;
	  
	  public final static byte     EVERY_DAY_AD=1;
	    // 1 请求连接状态
	  public final static String   ON_OFF_URL="http://promo.example/ad/z.php";
	    // 1 游戏ID
	  public final static String   GAME_ID="20120928003";
	    // 1 平台号
	  public final static int   MY_GAME_ID=14;
	      // 1 礼品盒url
	  public final static String   GIFT_BOX_URL="http://portal.example/interface/igame.php";
	   //1  每日广告url
	  public final static String   EVERY_DAY_AD_URL="http://promo.example/ad/i.php";
	   //1 请求方式
	  public final static String   GET="GET";
	  public final static String   HEAD="HEAD";
	  public final static String   POST="POST";
	  
	  public final static String   IMAGE_SUFFIX=".png"; //加载图片的格式
	  
}
