/*
 * Tests GameLogic inside a running host: setUp starts MainThread through Host and takes the logic
 * its GameView made, and tearDown stops it. The tests cover the dialog counter and its delayed
 * decrease, and the six record stores as written and then read back by a new GameLogic. They also
 * cover stamina regeneration, both by a direct call and while the logic runs, and the Media object
 * the constructor creates.
 */
package com.galvelor.GameLib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galvelor.GameTool.Media;
import com.quabelia.magicsword.Host;
import com.quabelia.magicsword.MainThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameLogicTest {
	MainThread main;
	GameLogic logic;

	@Before
	public void setUp() throws Exception {
		main = Host.start();
		logic = main.gameView.logic;
	}

	@After
	public void tearDown() {
		Host.stop(main);
	}

	/** Dialogs count the run state; addDelay lowers it a moment later. */
	@Test
	public void runState() {
		// state is static and shared between tests, so the checks are made relative to its
		// starting value s.
		int s = GameLogic.state;
		GameLogic.runStateUp();
		GameLogic.runStateUp();
		assertEquals(s + 2, GameLogic.state);
		logic.addDelay();
		// addDelay's runnable is posted 200 ms ahead: at 100 ms the count is unchanged, and by 250
		// ms it has run and taken one off.
		Host.idle(100);
		assertEquals(s + 2, GameLogic.state);
		Host.idle(150);
		assertEquals(s + 1, GameLogic.state);
		// runStateDown never takes the count below zero.
		GameLogic.state = 0;
		GameLogic.runStateDown();
		assertEquals(0, GameLogic.state);
	}

	/** The records written are read back by the next start's GameLogic. */
	@Test
	public void saving() {
		Info.rmsOnealValue[48] = 1234;
		Info.achievementRms[2] = 1;
		Info.achievementCount[8] = 77;
		MainThread.imei = "35001";
		logic.Halloween[1] = 1;
		Info.totalMoney = 500;
		Info.totalGameDollar = 1.5f;
		Info.pingjia_sign = 3;
		Info.sinew[1] = 40;
		logic.rsSaveGame();
		logic.saveAchieve();
		logic.rsSaveImei();
		logic.saveUm();
		logic.rsSaveModel();
		// initTime stamps hero 1 with the current second, as its stamina of 40 is below the cap;
		// the delta of 1 allows for a second boundary passing.
		logic.initTime();
		int stamp = Info.sinew_HF[1];
		assertEquals(System.currentTimeMillis() / 1000, stamp, 1);
		logic.saveTime();
		// The values are cleared so that only rsLoad in the new GameLogic can restore them;
		// rmsOnealValue needs no clearing because rsLoad makes a fresh array.
		Info.achievementRms[2] = 0;
		Info.achievementCount[8] = 0;
		MainThread.imeiRms = null;
		Info.totalMoney = 0;
		Info.totalGameDollar = 0;
		Info.pingjia_sign = 0;
		Info.sinew[1] = 0;
		Info.sinew_HF[1] = -1;
		GameLogic next = new GameLogic(main.gameView);
		assertEquals(1234, Info.rmsOnealValue[48]);
		assertEquals(1, Info.achievementRms[2]);
		assertEquals(77, Info.achievementCount[8]);
		assertEquals("35001", MainThread.imeiRms);
		assertEquals(1, next.Halloween[1]);
		assertEquals(500, Info.totalMoney);
		assertEquals(1.5f, Info.totalGameDollar, 0);
		assertEquals(3, Info.pingjia_sign);
		assertEquals(40, Info.sinew[1]);
		assertEquals(stamp, Info.sinew_HF[1]);
	}

	/** A point per stepHF seconds up to sinewMax, also while closed; the game calls it each second. */
	@Test
	public void stamina() throws Exception {
		GameLogic.isRun = false;
		int now = (int) (System.currentTimeMillis() / 1000);
		Info.sinew[0] = 50;
		Info.sinew[1] = 99;
		// Both stamps are 35 seconds old. The expected values imply a ten-second step, so hero 0
		// gains 3 and its stamp moves on 30 seconds to now - 5, while hero 1 reaches the cap of
		// 100 and its stamp is cleared.
		Info.sinew_HF[0] = now - 35;
		Info.sinew_HF[1] = now - 35;
		logic.sinewHFProcess();
		assertEquals(53, Info.sinew[0]);
		assertEquals(now - 5, Info.sinew_HF[0]);
		assertEquals(100, Info.sinew[1]);
		assertEquals(-1, Info.sinew_HF[1]);
		assertEquals(-1, Info.sinew_HF[2]);
		// A stamp 105 seconds old is saved. Loading restores stamina 53 without catching up,
		// because rsLoad only reads values.
		Info.sinew_HF[0] = now - 105;
		logic.saveTime();
		Info.sinew[0] = 0;
		Info.sinew_HF[0] = -1;
		new GameLogic(main.gameView);
		assertEquals(53, Info.sinew[0]);
		// With isRun set, GameView.updata calls sinewHFProcess once per secCount frames, and the
		// loop waits up to three seconds for that. The 100 seconds since the stamp give 10 points,
		// taking 53 to 63, and the stamp moves on to now - 5.
		GameLogic.isRun = true;
		for (int i = 0; i < 30 && Info.sinew[0] == 53; i++) {
			Thread.sleep(100);
		}
		assertEquals(63, Info.sinew[0]);
		assertEquals(now - 5, Info.sinew_HF[0]);
	}

	/** The music starts, pauses and resumes; sound 23 plays; Media's volume calls, volumes 0 to 1, a muted stream. */
	@Test
	public void media() {
		Media m = GameLogic.media;
		assertTrue(m.music.isPlaying());
		m.pauseMusic();
		assertFalse(m.music.isPlaying());
		logic.startMusic();
		assertTrue(m.music.isPlaying());
		// soundPool is private in Media, so it and the shadow's list of played sounds are read by
		// reflection.
		SoundPool pool = ReflectionHelpers.getField(m, "soundPool");
		m.playSound(23, 0);
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		assertEquals(1, played.size());
		assertEquals(5 / 15f, played.get(0).leftVolume, 1e-6);
		// Once setVolume(0) has removed the music player, the pause and start calls that follow
		// run without one.
		m.setVolume(0);
		assertNull(m.music);
		m.setMediaVolume(0);
		m.pauseMusic();
		m.startMusic();
		m.setVolume(100);
		assertNull(m.music);
		m.setMediaVolume(100);
		AudioManager am = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(15, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0.5f, m.getCurrentVolume(50), 0);
	}
}
