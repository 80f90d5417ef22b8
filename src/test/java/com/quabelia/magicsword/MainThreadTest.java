/*
 * Drives the MainThread activity under Robolectric and asserts on its fields, on the static
 * GameLogic and Info data, and on what Robolectric's shadows recorded: dialogs, toasts, started
 * intents, logs and video state. Each test gets its activity from Host.start, and @After hands it
 * to Host.stop. The game data and the default Locale are static, so some tests restore what they
 * change, in finally blocks where a failed start must not leave it set. Saving is checked by
 * overwriting an Info field, constructing a new GameLogic on the game view and seeing the saved
 * value come back.
 */
package com.quabelia.magicsword;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.androidTool.ConnectionNotFoundException;
import com.galvelor.extra.WebNet;
import com.galvelor.logic.TeamLogo;
import com.quabelia.psgn.PSGN;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainThreadTest {
	MainThread main;

	@After
	public void stop() {
		Host.stop(main);
	}

	/**
	 * Sleeps in real time because main.thread runs as its own Java thread, then idles the UI side
	 * for the same span.
	 */
	static void waitFor(long millis) throws Exception {
		Thread.sleep(millis);
		Host.idle(millis);
	}

	AlertDialog pressBack() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// getLatestAlertDialog gives the newest AlertDialog made so far, so if Back makes none,
		// the earlier one comes back; backKeyAsksToQuit relies on this to tell a reused dialog
		// from a new one.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The language, the RUN screen with its GameView and logic, the frame thread, PSGN, the promo request. */
	@Test
	public void startShowsTheGame() throws Exception {
		// The default Locale is JVM-wide, so it is put back in finally, or later tests would start
		// under Locale.TAIWAN.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.TAIWAN);
		try {
			main = Host.start();
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("zh_TW", GameLogic.version);
		AlertDialog exit = pressBack();
		assertEquals("系統訊息", shadowOf(exit).getTitle());
		assertEquals("是否退出遊戲?", shadowOf(exit).getMessage());
		assertEquals(MainThread.RUN, main.state);
		assertTrue(main.findViewById(R.id.surfaceView1) instanceof SurfaceView);
		assertSame(main.gameView, main.currentWork);
		assertNotNull(main.gameView.logic);
		assertTrue(main.thread.isAlive());
		assertTrue(PSGN.isPSGNReady());
		waitFor(500);
		assertTrue(Host.promo.served.toString().contains("POST /ad/z.php b=20120928003&e=14"));

		// setVersionStr maps zhCN to "zh" and enUS to "en"; the last pair shows that enUS can also
		// give "zh".
		main.setVersionStr("zhCN");
		assertEquals("zh", GameLogic.version);
		main.setVersionStr("enUS");
		assertEquals("en", GameLogic.version);
		main.QQ = true;
		main.setVersionStr("enUS");
		assertEquals("zh", GameLogic.version);
	}

	/** With the logo configured, the start plays the logo video; the resume needs no game view yet. */
	@Test
	public void startWithTheLogo() throws Exception {
		// logoType is static too, so it is reset in finally to keep later starts off the logo
		// path.
		GameLogic.logoType = 1;
		try {
			main = Host.start();
		} finally {
			GameLogic.logoType = 0;
		}
		assertEquals(MainThread.LOGO, main.state);
		assertNull(main.gameView);
		assertEquals(ShadowVideoView.START, shadowOf((VideoView) main.findViewById(R.id.videoview)).getCurrentVideoState());
	}

	/** The video plays at gameState 0, TeamLogo opens, closes 2 s later and the game moves to 1. */
	@Test
	public void openingPassesToTheGame() throws Exception {
		main = Host.start();
		ShadowVideoView video = shadowOf((VideoView) main.findViewById(R.id.videoView));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Raw-resource URIs end in the resource id, so this checks that the clip from R.raw.logo
		// is the one loaded.
		assertTrue(video.getVideoURIString().endsWith("/" + R.raw.logo));
		// The opening's timing: 100 ms in, TeamLogo is up and GameLogic.state is 1, and 2000 ms
		// later it has closed. That 2100 ms total is why other tests idle 2100 ms before checking
		// the running game.
		Host.idle(100);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TeamLogo);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, GameLogic.state);
		Host.idle(2000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, GameLogic.gameState);
		assertEquals(0, GameLogic.state);
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
	}

	/** Frame times, the language six frames after a resume, the resume put off by the keyguard. */
	@Test
	public void frameLoop() throws Exception {
		main = Host.start();
		Host.idle(2100);
		// Frame length follows the game data: count[12] at 1 gives 160 ms, and gameState 7 gives
		// 200 ms. Each waitFor(400) spans at least two frames of either length, so the loop has
		// time to pick up the change.
		GameLogic.count[12] = 1;
		waitFor(400);
		assertEquals(160, main.PER_FRAME_TIME);
		GameLogic.count[12] = 0;
		GameLogic.gameState = 7;
		waitFor(400);
		assertEquals(200, main.PER_FRAME_TIME);
		GameLogic.gameState = 1;
		assertEquals(-1, MainThread.resumeCount);

		KeyguardManager keyguard = (KeyguardManager) main.getSystemService(Context.KEYGUARD_SERVICE);
		// The shadow keyguard now reports restricted input. A resume under it leaves isRun false,
		// and clearing it lets the game run within 300 ms with no further lifecycle call.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		waitFor(300);
		main.onPause();
		main.onResume();
		assertFalse(GameLogic.isRun);
		shadowOf(keyguard).setinRestrictedInputMode(false);
		waitFor(300);
		assertTrue(GameLogic.isRun);
	}

	/** Pause keeps the time and stops logic and music; resume restarts them and brings stamina up. */
	@Test
	public void pauseAndResume() throws Exception {
		main = Host.start();
		Host.idle(2100);
		Host.stop(main);
		// Trace: sinew[0] is 10 at the pause, which saves a positive stamp in sinew_HF[0]. Moving
		// the stamp back by 25 before the resume raises sinew[0] to 12.
		Info.sinew[0] = 10;
		main.onPause();
		assertFalse(GameLogic.isRun);
		assertFalse(GameLogic.media.music.isPlaying());
		int stamp = Info.sinew_HF[0];
		assertTrue(stamp > 0);
		Info.sinew_HF[0] = -1;
		new GameLogic(main.gameView);
		assertEquals(stamp, Info.sinew_HF[0]);

		Info.sinew_HF[0] = stamp - 25;
		// With tempState at 1, the first resume clears it and restarts music and stamina but
		// leaves isRun false; only the next pause and resume start the logic.
		GameLogic.tempState = 1;
		main.onResume();
		assertFalse(GameLogic.isRun);
		assertEquals(0, GameLogic.tempState);
		assertEquals(12, Info.sinew[0]);
		assertTrue(GameLogic.media.music.isPlaying());
		main.onPause();
		main.onResume();
		assertTrue(GameLogic.isRun);
	}

	/** At gameState 0 a pause ends the loop, which saves the time but not the model, and quits. */
	@Test
	public void pauseInTheOpeningQuits() throws Exception {
		main = Host.start();
		// After the pause these are set to 0 and -1 and then reloaded. sinew_HF[1] comes back
		// positive but pingjia_sign stays 0, so the time was saved and the model was not.
		Info.sinew[1] = 50;
		Info.pingjia_sign = 3;
		main.onPause();
		main.thread.join(2000);
		assertFalse(main.thread.isAlive());
		assertTrue(main.isFinishing());
		Info.pingjia_sign = 0;
		Info.sinew_HF[1] = -1;
		new GameLogic(main.gameView);
		assertTrue(Info.sinew_HF[1] > 0);
		assertEquals(0, Info.pingjia_sign);
	}

	/** One exit dialog; Cancel, Back or a touch outside resumes once; OK saves time and model, then quits. */
	@Test
	public void backKeyAsksToQuit() throws Exception {
		main = Host.start();
		Host.idle(2100);
		AlertDialog exit = pressBack();
		// A second Back while the dialog shows gives the same object, so only one exit dialog
		// exists; state is 1 while it shows.
		assertSame(exit, pressBack());
		assertEquals(1, GameLogic.state);
		assertEquals("Quit the game?", shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(10);
		assertEquals(0, GameLogic.state);

		exit = pressBack();
		// After the Search key's down and up events, sent to the dialog, state reads 0.
		exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
		assertEquals(0, GameLogic.state);

		exit = pressBack();
		// ACTION_OUTSIDE is a touch beyond the dialog's bounds. It closes the dialog, and the next
		// Back builds a new one.
		exit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		Host.idle(10);
		assertFalse(exit.isShowing());
		assertEquals(0, GameLogic.state);
		assertNotSame(exit, pressBack());

		// pingjia_sign is 3 at OK and 0 before the reload, so 3 coming back shows that this quit
		// saves the model, unlike the pause in pauseInTheOpeningQuits.
		Info.pingjia_sign = 3;
		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		main.thread.join(2000);
		assertTrue(main.isFinishing());
		Info.pingjia_sign = 0;
		new GameLogic(main.gameView);
		assertEquals(3, Info.pingjia_sign);
	}

	/** Now sets the rating flag, saves it and opens the rating page; Later saves; one dialog. */
	@Test
	public void ratingPrompt() throws Exception {
		main = Host.start();
		Host.idle(2100);
		main.googlePalyTips();
		main.googlePalyTips();
		assertEquals(1, GameLogic.state);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		assertEquals(0, GameLogic.state);
		assertEquals(3, Info.pingjia_sign);
		// getNextStartedActivity takes the intent off the queue, so the later assertNull means
		// Later started nothing.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(main.getString(R.string.assess_url), page.getDataString());
		Info.pingjia_sign = 0;
		new GameLogic(main.gameView);
		assertEquals(3, Info.pingjia_sign);

		Info.pingjia_sign = 1;
		main.googlePalyTips();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(10);
		assertNull(shadowOf(main).getNextStartedActivity());
		Info.pingjia_sign = 0;
		new GameLogic(main.gameView);
		assertEquals(1, Info.pingjia_sign);
	}

	/** Http, https and tel open, other schemes throw; connectGooglePlay shows the page. */
	@Test
	public void links() throws Exception {
		main = Host.start();
		assertTrue(main.platformRequest("http://a.example/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		main.platformRequest("https://a.example/");
		assertEquals("https://a.example/", shadowOf(main).getNextStartedActivity().getDataString());
		main.platformRequest("tel:123");
		assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
		try {
			main.platformRequest("ftp://a.example/");
			fail();
		} catch (ConnectionNotFoundException e) {
			assertEquals("ftp://a.example/", e.getMessage());
		}
		main.connectGooglePlay();
		WebNet web = (WebNet) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.assess_url),
				shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/** The catalogue's items and the billing dialogs with their help page. */
	@Test
	public void shopCatalogue() throws Exception {
		main = Host.start();
		// Each sendRequest here adds one line under the tag "Dungeons"; the second comes after the
		// selections (1, 7) and then (2, 0).
		main.setItemSelected(0, 0);
		main.sendRequest();
		main.setItemSelected(1, 7);
		main.setItemSelected(2, 0);
		main.sendRequest();
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Dungeons");
		assertEquals("buying: Gold pack 8 sku: soi_new3null", logs.get(0).msg);
		assertEquals("buying: Diamond pack 8 sku: soinew2null", logs.get(1).msg);
		GameLogic.version = "zh_TW";
		main.changeLanguageType();
		main.setItemSelected(0, 0);
		main.sendRequest();
		assertEquals("buying: 金幣禮包8 sku: soi_new3null", ShadowLog.getLogsForTag("Dungeons").get(2).msg);
		GameLogic.version = "en";
		main.changeLanguageType();

		// onCreateDialog is called directly and its result shown by hand: ids 1 and 2 give
		// AlertDialogs, and 3 gives null.
		AlertDialog dialog = (AlertDialog) main.onCreateDialog(1);
		dialog.show();
		assertEquals(main.getString(R.string.cannot_connect_title), shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(10);
		String help = shadowOf(main).getNextStartedActivity().getDataString();
		// For example, with a default locale of en_US the placeholders %lang% and %region% become
		// "en" and "us".
		assertEquals(main.getString(R.string.help_url).replace("%lang%", Locale.getDefault().getLanguage().toLowerCase())
				.replace("%region%", Locale.getDefault().getCountry().toLowerCase()), help);
		dialog = (AlertDialog) main.onCreateDialog(2);
		dialog.show();
		assertEquals(main.getString(R.string.billing_not_supported_message), shadowOf(dialog).getMessage());
		assertNull(main.onCreateDialog(3));
	}

	/** Main menu and back, the toasts, the network check, the language switch. */
	@Test
	public void screensAndSmallCalls() throws Exception {
		main = Host.start();
		// setMainMenu takes surfaceView1 out of the layout, and mainMenuToRun puts it back.
		main.setMainMenu();
		assertEquals(MainThread.MAIN_MENU, main.state);
		assertNull(main.findViewById(R.id.surfaceView1));
		main.mainMenuToRun();
		assertEquals(MainThread.RUN, main.state);
		assertSame(main.gameView.v, main.findViewById(R.id.surfaceView1));

		main.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		main.showToast("long", 1);
		assertEquals("long", ((TextView) ShadowToast.getLatestToast().getView()).getText());
		// Robolectric reports a connected network by default, so isConnect is true here.
		assertTrue(main.isConnect());

		// The same resource id reads "确定" under zh and "OK" under en once changeLanguageType has
		// run.
		GameLogic.version = "zh";
		main.changeLanguageType();
		assertEquals("确定", com.galvelor.GameTool.Tool.getString(MainThread.getContextInstance(), R.string.确定));
		GameLogic.version = "en";
		main.changeLanguageType();
		assertEquals("OK", com.galvelor.GameTool.Tool.getString(MainThread.getContextInstance(), R.string.确定));
	}
}
