/*
 * Tests the network and storage helpers against the local PromoServer that Host makes the JVM's
 * proxy: HttpLogic's switches, daily ad and gift box, plain MyRequest calls, DataBase persistence
 * and the Util helpers. Every result goes to the shared HttpNotify n, which stores the body and
 * appends the id to got. Requests run on other threads, so tests poll with until before asserting.
 * tearDown puts back the server answers that other tests start from.
 */
package com.galvelor.extra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvelor.GameLib.Info;
import com.quabelia.magicsword.Host;
import com.quabelia.magicsword.MainThread;
import com.quabelia.magicsword.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtraTest {
	MainThread main;
	HttpLogic h;
	/**
	 * notifyResult runs on request threads while the test thread reads, hence the synchronized
	 * list and the volatile body.
	 */
	final List<Integer> got = Collections.synchronizedList(new ArrayList<Integer>());
	volatile Object body;
	final HttpNotify n = new HttpNotify() {
		public void notifyResult(int id, Object b) {
			body = b;
			got.add(id);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Set before Host.start, so any request the activity makes while starting gets an all-zero
		// answer.
		Host.promo.onOff = "000000000";
		main = Host.start();
		h = new HttpLogic(main, n);
	}

	@After
	public void tearDown() {
		Host.stop(main);
		Host.promo.onOff = "110100010";
		Host.promo.apps = new int[] {3, 5, 8};
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 seconds, and then fails with the ids that did
	 * arrive.
	 */
	static void until(List<?> list, Object o) throws InterruptedException {
		for (int i = 0; i < 100 && !list.contains(o); i++)
			Thread.sleep(50);
		assertTrue(list + " lacks " + o, list.contains(o));
	}

	/** On/off digits switch the gift box and every-day-ad requests, TAPJOY and APP_FLOOD are passed on; a short answer sets what it gives. */
	@Test
	public void onOff() throws Exception {
		Host.promo.onOff = "100100010";
		h.connectTo(Const.ON_OFF);
		// These switch digits lead to a gift box request and notifications 3 and 7, and the daily
		// ad is never requested.
		until(got, (int) Const.GIFT_BOX);
		assertTrue(Host.promo.served.contains("GET /interface/igame.php lang=en-GB&plat=ios"));
		assertTrue(got.containsAll(Arrays.asList(3, 7)));
		// The wait gives late notifications time to arrive, so the count of 3 also proves that
		// nothing extra came.
		Thread.sleep(300);
		assertEquals(3, got.size());
		for (String s : Host.promo.served)
			assertFalse(s, s.contains("/ad/i.php"));
		got.clear();
		// A short answer fed straight in leads only to notification 3.
		h.notifyResult(Const.ON_OFF, "00010\n");
		assertEquals(Arrays.asList(3), got);
	}

	/** The every-day ad is fetched when due, not while the stored date is today or later; a failed request is passed on. */
	@Test
	public void everyDayAd() throws Exception {
		// A stored date of -1 makes the ad due. After the fetch, everyADControl is 1 and rms_time
		// holds today's date, with the month shifted by 1 from Calendar's zero-based field.
		Info.rms_time = new int[] {-1, -1, -1};
		MainThread.everyADControl = 0;
		h.connectTo(Const.EVERY_DAY_AD);
		until(got, (int) Const.GET_BITMAP);
		assertTrue(Host.promo.served.contains("POST /ad/i.php a=" + MainThread.localMacAddress + "&b=20120928003&c=1&d=1&e=14"));
		assertTrue(body instanceof Bitmap);
		assertSame(body, h.returnBitmap);
		assertEquals(1, MainThread.everyADControl);
		Calendar c = Calendar.getInstance();
		assertArrayEquals(new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)}, Info.rms_time);

		Info.rms_time = new int[] {9999, 1, 1};
		MainThread.everyADControl = 0;
		// The store now holds year 9999. Resetting the in-memory copy shows that connectTo reloads
		// the store: 9999 comes back, nothing is fetched and only EVERY_DAY_AD is notified.
		h.saveDataBase();
		Info.rms_time = new int[] {-1, -1, -1};
		got.clear();
		h.connectTo(Const.EVERY_DAY_AD);
		until(got, (int) Const.EVERY_DAY_AD);
		assertEquals(0, MainThread.everyADControl);
		assertEquals(9999, Info.rms_time[0]);

		got.clear();
		// A failed request (null body) is passed on under its own id.
		h.notifyResult(Const.EVERY_DAY_AD, null);
		assertEquals(Arrays.asList((int) Const.EVERY_DAY_AD), got);
	}

	/** The gift box's apps ids are read and MainThread notified; bad or empty JSON or none notifies nothing. */
	@Test
	public void giftBox() throws Exception {
		Host.promo.apps = new int[] {4, 9};
		h.connectTo(Const.GIFT_BOX);
		until(got, (int) Const.GIFT_BOX);
		assertArrayEquals(new int[] {4, 9}, h.giftBoxReturnValue);
		got.clear();
		// A non-JSON answer clears giftBoxReturnValue, and a null or empty apps list notifies
		// nothing.
		h.notifyResult(Const.GIFT_BOX, "<html>");
		assertNull(h.giftBoxReturnValue);
		h.notifyResult(Const.GIFT_BOX, null);
		h.notifyResult(Const.GIFT_BOX, "{\"apps\":[]}");
		assertTrue(got.isEmpty());
	}

	/** GET sends the content as query, POST as body; a string or a bitmap comes back, after an error page null. */
	@Test
	public void request() {
		// run() is called directly, so the request finishes on the test thread. The server logs
		// each request as method, path and content.
		new MyRequest(n, 5, "http://promo.example/ad/z.php", "x=1", Const.GET, Const.STRING).run();
		assertEquals("000000000", ((String) body).trim());
		new MyRequest(n, 6, "http://promo.example/ad/r.php", "f=2", Const.POST, Const.STRING).run();
		assertEquals("ok", ((String) body).trim());
		new MyRequest(n, 7, "http://promo.example/ad/3.png", "", Const.GET, Const.BITMAP).run();
		assertEquals(32, ((Bitmap) body).getWidth());
		assertTrue(Host.promo.served.containsAll(Arrays.asList("GET /ad/z.php x=1", "POST /ad/r.php f=2", "GET /ad/3.png")));
		// A path the server does not answer still notifies its id, with a null body.
		new MyRequest(n, 8, "http://promo.example/none", "", Const.GET, Const.STRING).run();
		assertTrue(got.contains(8));
		assertNull(body);
	}

	/** rsSaveImei / rsLoadImei keep rms_time and everyADControl in the record store. */
	@Test
	public void dataBase() {
		Info.rms_time = new int[] {2020, 5, 6};
		MainThread.everyADControl = 1;
		// Loading from a fresh store with no record leaves the values in memory unchanged.
		new DataBase().rsLoadImei();
		assertEquals(2020, Info.rms_time[0]);
		DataBase d = new DataBase();
		d.rsSaveImei();
		Info.rms_time = new int[] {2021, 7, 8};
		MainThread.everyADControl = 0;
		// The second save replaces the first, so loading gives 2021-7-8 and 0 back, even over
		// null.
		d.rsSaveImei();
		Info.rms_time = null;
		MainThread.everyADControl = 5;
		new DataBase().rsLoadImei();
		assertArrayEquals(new int[] {2021, 7, 8}, Info.rms_time);
		assertEquals(0, MainThread.everyADControl);
	}

	/** Util's string and digit helpers (getArrayJson: giftBox), IP and MAC, platformRequest and changeLayout. */
	@Test
	public void util() throws Exception {
		// Two separators in a row yield an empty field, not a skipped one.
		assertArrayEquals(new String[] {"a", "", "b c"}, Util.getTagStr("a||b c", "|"));
		assertEquals(7, Util.getByteByChar('7'));
		String ip = Util.getLocalIpAddress();
		// Either no address or a non-loopback one is accepted.
		assertTrue(ip, ip == null || !InetAddress.getByName(ip).isLoopbackAddress());
		WifiInfo w = ShadowWifiInfo.newInstance();
		shadowOf(w).setMacAddress("12:34:56:78:9a:bc");
		shadowOf((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(w);
		assertEquals("12:34:56:78:9a:bc", Util.getLocalMacAddress(main));

		// An http URL starts ACTION_VIEW and a tel URL starts ACTION_DIAL; any other scheme throws
		// with the URL as its message.
		assertTrue(Util.platformRequest(main, "http://x.example/"));
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://x.example/", i.getDataString());
		Util.platformRequest(main, "tel:123");
		assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
		try {
			Util.platformRequest(main, "sms:1");
			fail();
		} catch (Exception e) {
			assertEquals("sms:1", e.getMessage());
		}

		main.setContentView(R.layout.logo);
		Util.changeLayout(main, R.id.moreGameLayout, R.layout.giftbox);
		// Calling changeLayout twice leaves only one child, the view from the second call.
		View v = Util.changeLayout(main, R.id.moreGameLayout, R.layout.giftbox);
		RelativeLayout box = (RelativeLayout) main.findViewById(R.id.moreGameLayout);
		assertEquals(1, box.getChildCount());
		assertSame(v, box.getChildAt(0));
		assertNotNull(v.findViewById(R.id.boxNumText));
	}
}
