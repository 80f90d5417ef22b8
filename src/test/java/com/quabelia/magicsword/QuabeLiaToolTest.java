/*
 * Exercises the QuabeLiaTool instance and the Tools helpers against a freshly started MainThread.
 * Results are read from static fields of PSGN and FlurryAgent and from Robolectric's records of
 * dialogs, toasts and started activities. Many tool calls take effect only once the UI thread runs
 * them, so act() and alert() idle briefly before reading. The heard list collects what callbacks
 * and listeners report, as strings, so one assertion can check the whole sequence.
 */
package com.quabelia.magicsword;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.flurry.android.FlurryAgent;
import com.quabelia.psgn.PSGN;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class QuabeLiaToolTest {
	MainThread main;
	final QuabeLiaTool t = QuabeLiaTool.getInstence();
	final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		main = Host.start();
	}

	@After
	public void tearDown() {
		// PSGN's paying flag is static, so it is turned off here, or a later purchase test would
		// start with paying on.
		PSGN.setPaysForTest(false);
		Host.stop(main);
	}

	/** Runs what was posted and gives PSGN's last action with its values. */
	static String act() {
		Host.idle(10);
		// The TreeMap sorts the keys, so a map prints in a fixed order, e.g. {Cash=1000, Level=L3,
		// Sword=6}; with no values, only the action is returned.
		return PSGN.lastAction + (PSGN.lastValues == null ? "" : " " + new TreeMap<String, Object>(PSGN.lastValues));
	}

	static String alert() {
		Host.idle(10);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Pause/stop and start/resume reach PSGN and the analytics; inOnCreate shows an asked-for icon again. */
	@Test
	public void lifecycle() {
		// 2200 ms takes the game past its opening first.
		Host.idle(2200);
		int s = FlurryAgent.openSessions, a = PSGN.activityCount;
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// Pause plus stop lower both counters by one; start plus resume bring them back.
		in.callActivityOnPause(main);
		in.callActivityOnStop(main);
		assertEquals(s - 1, FlurryAgent.openSessions);
		assertEquals(a - 1, PSGN.activityCount);
		in.callActivityOnStart(main);
		in.callActivityOnResume(main);
		assertEquals(s, FlurryAgent.openSessions);
		assertEquals(a, PSGN.activityCount);

		t.showMNDirectButton(false);
		Host.idle(10);
		// iconShown is cleared by hand, so true afterwards comes from inOnCreate.
		// showMNDirectButton(false) put the icon at RIGHT|TOP, where icon() with true gets
		// LEFT|TOP.
		PSGN.iconShown = false;
		t.inOnCreate(main);
		Host.idle(10);
		assertTrue(PSGN.iconShown);
		assertEquals(Gravity.RIGHT | Gravity.TOP, PSGN.iconGravity);
		t.hideMNDirectButton();
		Host.idle(10);
	}

	/** Unpaid purchase gives payCallBack(false) and a failure dialog; a paid one payCallBack(true, id, count). */
	@Test
	public void purchase() {
		t.addToolQuabeLiaInterface(new ToolQuabeLiaInterface() {
			public void payCallBack(boolean ok, String id, String count) {
				heard.add(ok + " " + id + " " + count);
			}
		});
		// Trace through PSGN.doAction: payYB(3) sends psgn_purchase with item id 3. With paying
		// off, PSGN calls billing.onFail, which reaches the listener as "false null null" and
		// shows the failure dialog. With paying on, onSuccess carries id 5 and quantity "1".
		t.payYB(3);
		assertEquals("psgn_purchase {hash_purchase_psgn_item_id=3}", act());
		assertEquals("[false null null]", heard.toString());
		assertEquals("PURCHASE Failed!!!", alert());
		PSGN.setPaysForTest(true);
		t.payYB(5);
		Host.idle(10);
		assertEquals("[false null null, true 5 1]", heard.toString());
	}

	/** Scores, achievements and menus reach PSGN on the UI thread with their actions and values. */
	@Test
	public void actions() throws Exception {
		// updataScore runs on another thread, and lastAction is still null after join, so the call
		// reaches PSGN only when the UI thread runs it inside act().
		PSGN.lastAction = null;
		Thread th = new Thread(new Runnable() {
			public void run() {
				t.updataScore(2, 50, null, false);
			}
		});
		th.start();
		th.join();
		assertNull(PSGN.lastAction);
		assertEquals("psgn_add_leaderboard_score {hash_leaderboard_id=2, hash_leaderboard_score=50}", act());
		t.openAchievement(4, null);
		assertEquals("psgn_add_achievement {hash_achievement_id=4}", act());
		t.center();
		assertEquals("psgn_dashboard", act());
		t.popGoToMainMenu();
		assertEquals("GAME_MENU", act());
		// The level name becomes the action; popGameStore with L2 also sends Level=L3.
		t.popGameMenu("L1", "9");
		assertEquals("L1 {Cash=5000, Sword=1}", act());
		t.popGameStore("L2", "9", null);
		assertEquals("L2 {Cash=1000, Level=L3, Sword=6}", act());
	}

	/** The icon shows on the asked side and hides. */
	@Test
	public void icon() {
		t.showMNDirectButton(true);
		Host.idle(10);
		assertTrue(PSGN.iconShown);
		assertEquals(Gravity.LEFT | Gravity.TOP, PSGN.iconGravity);
		t.hideMNDirectButton();
		Host.idle(10);
		assertFalse(PSGN.iconShown);
	}

	/** checkPackExists; moreGame opens the store page for a missing package, one run at a time; callback; tip; evaluateGame. */
	@Test
	public void moreGames() throws Exception {
		assertTrue(t.checkPackExists("com.quabelia.magicsword"));
		assertFalse(t.checkPackExists("com.other.game"));
		PackageInfo p = new PackageInfo();
		p.packageName = "com.other.game";
		shadowOf(main.getPackageManager()).installPackage(p);
		// The lookup ignores case: "COM.Other.Game" matches the installed com.other.game.
		assertTrue(t.checkPackExists("COM.Other.Game"));

		MoreGameCallBackInterface cb = new MoreGameCallBackInterface() {
			public void moreGameCallBack() {
				heard.add("back");
			}
		};
		// holding the UI queue keeps the first run at its toast while the second call comes
		synchronized (Looper.getMainLooper().getQueue()) {
			t.moreGame("com.missing.one", cb);
			t.moreGame("com.missing.two", null);
		}
		// moreGame works off the test thread, so this polls up to 100 × 50 ms (5 s) for the store
		// page. Only com.missing.one's page opens; the second call is dropped while the first
		// runs.
		IntentForResult r = null;
		for (int i = 0; i < 100 && (r = shadowOf(main).getNextStartedActivityForResult()) == null; i++)
			Thread.sleep(50);
		assertEquals("https://play.google.com/store/apps/details?id=com.missing.one", r.intent.getDataString());
		assertEquals(t.getMoreGameRequestCode(), r.requestCode);
		// Passing back the same request code runs the callback once, giving [back].
		t.moreCameCallBack(r.requestCode);
		assertEquals("[back]", heard.toString());
		t.moreGame("com.other.game", cb);
		// With the package installed, no store page opens within 300 ms.
		Thread.sleep(300);
		assertNull(shadowOf(main).getNextStartedActivityForResult());

		t.moreGameGiveTip("no net");
		assertEquals("no net", alert());
		// Cleared so that the next intent read is the one evaluateGame starts.
		shadowOf(main).clearNextStartedActivities();
		t.evaluateGame();
		assertEquals("market://details?id=com.quabelia.magicsword", shadowOf(main).getNextStartedActivity().getDataString());
	}

	/** Tools' toast and dialogs reach the UI thread; data streams over files and byte arrays. */
	@Test
	public void tools() throws Exception {
		Tools.MyToast(main, "hi");
		Host.idle(10);
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				heard.add("" + which);
			}
		};
		// The listener records the button id: BUTTON_NEGATIVE is -2 and BUTTON_POSITIVE is -1,
		// hence [-2, -1].
		Tools.MyDialog(main, "T", "two", "A", "B", l, l);
		assertEquals("two", alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Tools.MyDialog(main, "T", "one", "C", l);
		assertEquals("one", alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		assertEquals("[-2, -1]", heard.toString());

		Tools.MyDialogHaveProgreessBar(main, "P", "bar", "Stop", l);
		assertEquals("bar", alert());
		AlertDialog b = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Stop", b.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Showing a second progress dialog closes the first, and MyDialogClose closes the one
		// showing.
		Tools.MyDialogHaveProgreessBar(main, "P", "bar2");
		assertEquals("bar2", alert());
		ProgressDialog b2 = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(b.isShowing());
		Tools.MyDialogClose();
		Host.idle(10);
		assertFalse(b2.isShowing());

		DataOutputStream o = Tools.getDataOutputStream(main, "s");
		o.writeInt(7);
		Tools.closeDataOutputStream(o);
		assertEquals(7, Tools.getDataInputStream(main, "s").readInt());
		// A missing file gives null rather than an exception.
		assertNull(Tools.getDataInputStream(main, "none"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		o = Tools.getDataOutputStream(bytes);
		o.writeUTF("x");
		Tools.closeDataOutputStream(o);
		assertEquals("x", Tools.getDataInputStream(bytes.toByteArray()).readUTF());
	}
}
