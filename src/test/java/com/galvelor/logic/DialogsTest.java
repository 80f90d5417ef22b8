/*
 * Tests the game's dialogs on a started activity: Tip's text and buttons, the daily EveryAD, the
 * WebNet page, TeamLogo's key, touch and gift box handling, and MyDialog's state counting and
 * quit. setUp sets a stored date of -1 and the server's switches, ad id and apps before the
 * activity starts, so its startup requests fetch the ad bitmap and gift box ids that everyAD and
 * baseDialog wait for. Opening and closing dialogs moves GameLogic.state up and down by one, and
 * the drop after a close shows only after the looper has run for a while.
 */
package com.galvelor.logic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Anim;
import com.galvelor.extra.EveryAD;
import com.galvelor.extra.MyDialog;
import com.galvelor.extra.WebNet;
import com.quabelia.magicsword.Host;
import com.quabelia.magicsword.MainThread;
import com.quabelia.magicsword.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	MainThread main;

	@Before
	public void setUp() throws Exception {
		Info.rms_time[0] = -1;
		Host.promo.onOff = "110100010";
		Host.promo.adId = 7;
		Host.promo.apps = new int[] {3, 5, 8};
		main = Host.start();
	}

	@After
	public void tearDown() {
		Host.stop(main);
	}

	/** Records the buttons a dialog reports; a view click counts as "v". */
	static class Log implements DialogInterface.OnClickListener, View.OnClickListener {
		String s = "";

		/**
		 * which is appended as a number, so the dialog constants show as "-1", "-2" and "-3".
		 */
		public void onClick(DialogInterface d, int which) {
			s += which;
		}

		public void onClick(View v) {
			s += "v";
		}
	}

	/**
	 * Checks that the view is visible before clicking, since performClick on a hidden button would
	 * still fire.
	 */
	static void click(Dialog d, int id) {
		View v = d.findViewById(id);
		assertEquals(View.VISIBLE, v.getVisibility());
		v.performClick();
	}

	/** Text, three buttons in both forms, the SMS item, Back asks to exit. */
	@Test
	public void tip() {
		Tip t = new Tip(main, main.gameView.logic);
		t.show();
		assertEquals(View.INVISIBLE, t.findViewById(R.id.buttonL).getVisibility());
		t.setContent("Hi");
		assertEquals("Hi", ((TextView) t.findViewById(R.id.text)).getText().toString());
		Log log = new Log();
		t.setButtonL(log);
		t.setButtonM(log);
		t.setButtonR(log);
		click(t, R.id.buttonL);
		click(t, R.id.buttonM);
		click(t, R.id.buttonR);
		t.setButtonL(R.drawable.icon, log);
		t.setButtonM(R.drawable.icon, log);
		t.setButtonR(R.drawable.icon, log);
		click(t, R.id.buttonL);
		click(t, R.id.buttonM);
		click(t, R.id.buttonR);
		// The plain setters report -1, -3 and -2 for L, M and R. With a drawable, L reports -1, M
		// calls the view listener ("v") and R reports -2.
		assertEquals("-1-3-2-1v-2", log.s);
		t.setTipType(Tip.SMS);
		t.setButtonL(log);
		click(t, R.id.buttonL);
		// Under the SMS type, buttonL stores an id in MainThread's private mSku, read through
		// reflection.
		assertEquals("soi17", ReflectionHelpers.getField(main, "mSku"));

		// The frame thread is stopped first and isRun forced true, so the confirm button's effect
		// on isRun can be seen.
		Host.stop(main);
		GameView.main.isRun = true;
		assertTrue(t.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏", shadowOf(a).getMessage());
		a.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		assertFalse(GameView.main.isRun);
	}

	/** The day's ad image; Yes opens its page and reports the click; No or a key closes. */
	@Test
	public void everyAD() throws Exception {
		// Idling lets the startup's delayed work run. The ad bitmap arrives on another thread, so
		// the loop also waits in real time.
		Host.idle(2100);
		for (int i = 0; i < 50 && main.httpLogic.returnBitmap == null; i++) {
			Thread.sleep(100);
			Host.idle(10);
		}
		EveryAD ad = new EveryAD(main);
		ad.show();
		BitmapDrawable bg = (BitmapDrawable) ad.findViewById(R.id.everyLayout).getBackground();
		assertSame(main.httpLogic.returnBitmap, bg.getBitmap());
		// Yes opens WebNet on the page for ad id 7 and posts a click report to /ad/r.php ending in
		// f=7. The report is sent on another thread, hence the poll of the served list.
		ad.findViewById(R.id.yes).performClick();
		WebNet wn = (WebNet) ShadowDialog.getLatestDialog();
		assertEquals("http://promo.example/ad/7.html", shadowOf((WebView) wn.findViewById(R.id.webView)).getLastLoadedUrl());
		String sent = null;
		for (int i = 0; i < 50 && sent == null; i++) {
			Thread.sleep(100);
			for (String s : Host.promo.served.toArray(new String[0])) {
				if (s.startsWith("POST /ad/r.php ")) {
					sent = s;
				}
			}
		}
		assertEquals("POST /ad/r.php a=02:00:00:00:00:00&b=20120928003&c=1&d=1&e=14&f=7", sent);

		int s = GameLogic.state;
		ad.findViewById(R.id.no).performClick();
		assertFalse(ad.isShowing());
		Host.idle(250);
		// No closes at once, but the drop in state only shows after 250 ms of looper time.
		assertEquals(s - 1, GameLogic.state);
		ad = new EveryAD(main);
		ad.show();
		ad.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(ad.isShowing());
		Host.idle(250);
		// The second ad raises state on opening and lowers it on a key, leaving it at s - 1 again.
		assertEquals(s - 1, GameLogic.state);
	}

	/** JavaScript on, progress below 87 %, Back goes back, else closes, language, logic; other keys leave it open. */
	@Test
	public void webNet() {
		Host.idle(2100);
		String url = "http://promo.example/ad/7.html";
		WebNet wn = new WebNet(main, url);
		wn.show();
		WebView wv = (WebView) wn.findViewById(R.id.webView);
		assertTrue(wv.getSettings().getJavaScriptEnabled());
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		WebChromeClient c = shadowOf(wv).getWebChromeClient();
		// Progress 86 shows a ProgressDialog and 87 dismisses it.
		c.onProgressChanged(wv, 86);
		Dialog p = ShadowDialog.getLatestDialog();
		assertTrue(p instanceof ProgressDialog && p.isShowing());
		c.onProgressChanged(wv, 87);
		assertFalse(p.isShowing());

		shadowOf(wv).setCanGoBack(true);
		// Back with history goes back one page, keeps the dialog open and reports the key as
		// handled.
		assertTrue(wn.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertTrue(wn.isShowing());
		Configuration cf = main.getResources().getConfiguration();
		// The locale is set to German so that closing can be seen to set it to English.
		cf.locale = Locale.GERMAN;
		main.getResources().updateConfiguration(cf, null);
		int s = GameLogic.state;
		shadowOf(wv).setCanGoBack(false);
		// Keys other than Back are not handled and leave the dialog open.
		assertFalse(wn.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(wn.isShowing());
		assertFalse(wn.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertFalse(wn.isShowing());
		assertEquals(Locale.ENGLISH, main.getResources().getConfiguration().locale);
		Host.idle(250);
		assertEquals(s - 1, GameLogic.state);
	}

	/** The TeamLogo's Back (again after Cancel or a touch outside), touch, changeLayout, tv0Anim, setGiftBox, keyGiftBox. */
	@Test
	public void baseDialog() throws Exception {
		Host.idle(100);
		TeamLogo logo = main.gameView.logic.logo;
		// The first Back shows the exit alert, and a second Back while it is showing reuses the
		// same alert.
		assertTrue(logo.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.退出游戏), shadowOf(a).getMessage());
		logo.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertSame(a, ShadowAlertDialog.getLatestAlertDialog());
		a.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(10);
		logo.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		a = ShadowAlertDialog.getLatestAlertDialog();
		// A touch outside closes the alert, after which Back builds a new one.
		a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		Host.idle(10);
		assertFalse(a.isShowing());
		logo.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertNotSame(a, ShadowAlertDialog.getLatestAlertDialog());

		View iv = logo.findViewById(R.id.imageView1);
		// A touch down starts turnBig1 on the image and plays one sound, counted through
		// reflection on the SoundPool shadow.
		assertTrue(logo.onTouch(iv, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertSame(Anim.turnBig1, iv.getAnimation());
		SoundPool pool = ReflectionHelpers.getField(GameLogic.media, "soundPool");
		assertEquals(1, ((List<?>) ReflectionHelpers.getField(shadowOf(pool), "playedSounds")).size());

		TextView tv = new TextView(main);
		logo.tv0Anim(tv);
		assertSame(Anim.turnBig, tv.getAnimation());
		assertEquals(200, Anim.turnBig.getDuration());

		// The gift box ids come from the request made at start, so the test waits for them before
		// setGiftBox.
		for (int i = 0; i < 50 && main.httpLogic.giftBoxReturnValue == null; i++) {
			Thread.sleep(100);
		}
		View old = logo.changeLayout(R.id.moreGameLayout, R.layout.giftbox);
		logo.setGiftBox();
		ViewGroup box = (ViewGroup) logo.findViewById(R.id.moreGameLayout);
		assertEquals(1, box.getChildCount());
		// setGiftBox replaces the layout's child with a new view instead of adding a second one.
		assertNotSame(old, box.getChildAt(0));
		assertEquals("3", ((TextView) logo.findViewById(R.id.boxNumText)).getText().toString());
		logo.keyGiftBox();
		WebNet wn = (WebNet) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.url), shadowOf((WebView) wn.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/** Opening counts the run state up; Back quits through Util.onKeyDown. */
	@Test
	public void myDialog() {
		int s = GameLogic.state;
		// Constructing the dialog alone raises state by one; init and clear are left empty.
		MyDialog d = new MyDialog(main) {
			@Override
			public void init() {
			}

			@Override
			public void clear() {
			}
		};
		assertEquals(s + 1, GameLogic.state);
		d.show();
		try {
			// Back leads through Util.onKeyDown to System.exit, which Host's SecurityManager turns
			// into a SecurityException once the activity is already finishing.
			d.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
			fail();
		} catch (SecurityException e) {
			assertTrue(main.isFinishing());
		}
	}
}
