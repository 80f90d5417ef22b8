/*
 * Runs the game from a main method: JUnitCore runs Run.play under Robolectric, which drives the
 * activity through create, start, resume and visible, then presses Back and OK, printing what it
 * sees at each step. Run calls Host.prepare but never Host.start, so no SecurityManager is
 * installed and the game's own System.exit ends the JVM. If play returns instead, main reports
 * that the game did not quit and exits with status 1.
 */
package com.quabelia.magicsword;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galvelor.GameLib.GameLogic;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Starts the game in its host, Robolectric, the way a player does: the opening, then Back and OK.
 * It prints what it sees at each step; the game's own quit ends the run.
 */
public class Launcher {
	public static void main(String[] args) {
		// Returning here means play finished without the game exiting the JVM.
		JUnitCore.runClasses(Run.class);
		System.out.println("the game did not quit");
		System.exit(1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void play() throws Exception {
			Host.prepare();
			System.out.println("promo stand-in on 127.0.0.1:" + Host.promo.port + " as the HTTP proxy");
			// Only create runs at first, so the screen and state after onCreate can be printed
			// before start and resume.
			ActivityController<MainThread> controller = Robolectric.buildActivity(MainThread.class).create();
			MainThread main = controller.get();
			System.out.println("\ncreated: screen " + main.getResources().getResourceEntryName(main.state)
					+ ", language " + GameLogic.version + ", gameState " + GameLogic.gameState);
			controller.start().resume().visible();
			System.out.println("resumed: opening video playing "
					+ (shadowOf(main.gameView.logic.mVideoView).getCurrentVideoState() == ShadowVideoView.START));
			Host.idle(100);
			System.out.println("dialog shown: " + ShadowDialog.getLatestDialog().getClass().getSimpleName()
					+ ", gameState " + GameLogic.gameState);
			// Up to 25 rounds of 100 ms real time plus 100 ms of looper time, stopping as soon as
			// gameState leaves 0.
			for (int i = 0; i < 25 && GameLogic.gameState == 0; i++) {
				Thread.sleep(100);
				Host.idle(100);
			}
			System.out.println("opening over: gameState " + GameLogic.gameState + ", logo dialog showing "
					+ ShadowDialog.getLatestDialog().isShowing());
			System.out.println("promo requests served: " + Host.promo.served);

			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("Back: dialog \"" + shadowOf(exit).getTitle() + "\" \"" + shadowOf(exit).getMessage() + "\"");
			System.out.println("OK pressed: the game saves and quits");
			// OK on the exit alert starts the game's save and quit.
			exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.idle(100);
			// Waits up to 10 seconds for the game thread; normally the game's exit ends the
			// process first.
			main.thread.join(10000);
		}
	}
}
