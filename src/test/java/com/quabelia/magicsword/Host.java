package com.quabelia.magicsword;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

import promo.PromoServer;

/**
 * Plays the device for the tests, as the launcher does for a run: the promo stand-in as the
 * JVM's proxy, a fresh record store, the music volume up, media info for MediaPlayer and the
 * phone-state permission.
 */
public class Host {
	public static PromoServer promo;

	static {
		try {
			promo = PromoServer.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A fresh device: empty record store, no requests served yet, statics as at a first start.
	 */
	public static void prepare() throws Exception {
		promo.useAsProxy();
		promo.served.clear();
		File dir = Files.createTempDirectory("rms").toFile();
		System.setProperty("rms.dir", dir.getPath());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.quabelia.magicsword/" + R.raw.city),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameLogic.state = 0;
		GameLogic.tempState = 0;
		GameLogic.gameState = 0;
		GameLogic.isRun = false;
		MainThread.resumeCount = -1;
		Info.sinew = new byte[] {Info.sinewMax, Info.sinewMax, Info.sinewMax, Info.sinewMax};
		Info.sinew_HF = new int[] {-1, -1, -1, -1};
		Info.pingjia_sign = 0;
	}

	/**
	 * Starts the game through create, start and resume, with its own quit stopped at System.exit.
	 */
	public static MainThread start() throws Exception {
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					for (StackTraceElement e : new Throwable().getStackTrace()) {
						if (e.getClassName().equals(MainThread.class.getName())) {
							throw new SecurityException("exit " + status);
						}
					}
				}
			});
		}
		prepare();
		return Robolectric.buildActivity(MainThread.class).setup().get();
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Ends the frame thread without the game's quit.
	 */
	public static void stop(MainThread main) {
		main.gameStop();
	}
}
