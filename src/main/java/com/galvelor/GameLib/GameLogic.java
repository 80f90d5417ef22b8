package com.galvelor.GameLib;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

import com.galvelor.GameTool.Media;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.extra.DataBase;
import com.galvelor.logic.GameView;
import com.galvelor.logic.TeamLogo;
import com.quabelia.magicsword.MainThread;
import com.quabelia.magicsword.R;

import javax.microedition.rms.RecordStore;

/**
 * The game's state, its records and its opening. Made by GameView; what was saved is read back
 * when it is made.
 */
public class GameLogic {
	/**
	 * Play mode, 0 to 3, read by Oneal and Camera.
	 */
	public static byte mode;
	/**
	 * 0 is the opening, 1 the game.
	 */
	public static short gameState;
	/**
	 * The logic's counters. count[12] above 0 slows the frames.
	 */
	public static int[] count = new int[13];
	/**
	 * 0 starts on the RUN screen, 1 on the LOGO video.
	 */
	public static byte logoType = 0;
	public static String version;
	public static Media media;
	public static boolean isRun;
	/**
	 * The number of dialogs open.
	 */
	public static int state;
	public static int tempState;
	/**
	 * Names of the boss loot.
	 */
	public static String[] cs;

	public GameView gameView;
	/**
	 * The TeamLogo dialog on screen, and its picture.
	 */
	public TeamLogo logo;
	public Bitmap teamLogo;
	public VideoView mVideoView;
	/**
	 * Event flags. HalloweenCount is -1 while no event runs.
	 */
	public byte[] Halloween = new byte[3];
	public int HalloweenCount = -1;
	public byte HalloweenType;

	public static final byte TEAM_LOGO = 30;
	static final int DELAY_TIME = 200;
	static final String RMS_GAME = "Master_1_game";
	static final String RMS_ACHIEVE = "Master_1_achieve";
	static final String RMS_IMEI = "Master_1_imei";
	static final String RMS_UM = "Master_1_um";
	static final String RMS_MODEL = "Master_1_model";
	static final String RMS_SINEW = "Master_1_sinew";
	DataBase db = new DataBase();

	public GameLogic(GameView gameView) {
		this.gameView = gameView;
		media = new Media();
		media.initSound(23, 23);
		media.initMusic(R.raw.city);
		teamLogo = AndroidUtil.readBitMap("/interface/teamlogo.png");
		rsLoad();
	}

	public static void LogThread(String str) {
		System.out.println(Thread.currentThread().getName() + ": " + str);
	}

	public static void runStateUp() {
		state++;
	}

	public static void runStateDown() {
		if(state > 0) {
			state--;
		}
	}

	/**
	 * Plays the opening video in the RUN screen's videoView.
	 */
	public void setVideo() {
		MainThread main = MainThread.getInstance();
		mVideoView = (VideoView) main.findViewById(R.id.videoView);
		mVideoView.setVideoURI(Uri.parse("android.resource://" + main.getPackageName() + "/" + R.raw.logo));
		mVideoView.requestFocus();
		mVideoView.start();
	}

	/**
	 * Leaving the opening stops its video.
	 */
	public void gameStateChangeTo(short newState, int sub) {
		if(gameState == 0 && newState != 0 && mVideoView != null) {
			mVideoView.stopPlayback();
		}
		gameState = newState;
	}

	public void startMusic() {
		media.startMusic();
	}

	/**
	 * A dialog that counted the run state up has closed: the count goes down a moment later.
	 */
	public void addDelay() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runStateDown();
			}
		}, DELAY_TIME);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handlerAction(msg.what);
			super.handleMessage(msg);
		}
	};

	public void doHandler(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	protected void handlerAction(int what) {
		switch (what) {
		case TEAM_LOGO:
			if(gameState == 0 && logo == null) {
				logo = new TeamLogo(MainThread.getInstance(), this);
				runStateUp();
				logo.show();
			}
			break;
		}
	}

	/**
	 * Stamps the time now, in seconds, for each hero below full stamina that has no stamp.
	 */
	public void initTime() {
		int now = (int) (System.currentTimeMillis() / 1000);
		for (int i = 0; i < Info.sinew.length; i++) {
			if(Info.sinew[i] < Info.sinewMax && Info.sinew_HF[i] == -1) {
				Info.sinew_HF[i] = now;
			}
		}
	}

	/**
	 * Adds a point per stepHF seconds since each hero's stamp, up to sinewMax. The stamp moves on
	 * by the time used, and is cleared at the cap.
	 */
	public void sinewHFProcess() {
		int now = (int) (System.currentTimeMillis() / 1000);
		for (int i = 0; i < Info.sinew.length; i++) {
			if(Info.sinew_HF[i] == -1) {
				continue;
			}
			int points = (now - Info.sinew_HF[i]) / Info.stepHF;
			if(points > 0) {
				Info.sinew_HF[i] += points * Info.stepHF;
				Info.sinew[i] = (byte) Math.min(Info.sinew[i] + points, Info.sinewMax);
			}
			if(Info.sinew[i] >= Info.sinewMax) {
				Info.sinew_HF[i] = -1;
			}
		}
	}

	public void saveTime() {
		try {
			db.toolStartOutputStream();
			for (int i = 0; i < Info.sinew.length; i++) {
				db.dos.writeByte(Info.sinew[i]);
				db.dos.writeInt(Info.sinew_HF[i]);
			}
			saveRecord(RMS_SINEW);
		} catch (Exception e) {
			db.toolCloseOutputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	public void rsSaveGame() {
		try {
			db.toolStartOutputStream();
			for (int i = 0; i < Info.rmsOnealValue.length; i++) {
				db.dos.writeInt(Info.rmsOnealValue[i]);
			}
			saveRecord(RMS_GAME);
		} catch (Exception e) {
			db.toolCloseOutputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	public void saveAchieve() {
		try {
			db.toolStartOutputStream();
			db.dos.write(Info.achievementRms);
			for (int i = 0; i < Info.achievementCount.length; i++) {
				db.dos.writeInt(Info.achievementCount[i]);
			}
			saveRecord(RMS_ACHIEVE);
		} catch (Exception e) {
			db.toolCloseOutputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	public void rsSaveImei() {
		try {
			db.toolStartOutputStream();
			db.dos.writeUTF(MainThread.imei == null ? "" : MainThread.imei);
			db.dos.write(Halloween);
			saveRecord(RMS_IMEI);
		} catch (Exception e) {
			db.toolCloseOutputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	/**
	 * The spending figures: the eight int totals, then the dollar totals.
	 */
	public void saveUm() {
		try {
			db.toolStartOutputStream();
			db.dos.writeInt(Info.totalZuan);
			db.dos.writeInt(Info.totalMoney);
			db.dos.writeInt(Info.totalSpendZuan);
			db.dos.writeInt(Info.totalBuyZuan);
			db.dos.writeInt(Info.totalBuyGold);
			db.dos.writeInt(Info.totalSpendGold);
			db.dos.writeInt(Info.totalTapJoyGold);
			db.dos.writeInt(Info.totalSpendEquipGold);
			db.dos.writeFloat(Info.totalZuanDollar);
			db.dos.writeFloat(Info.totalGoldDollar);
			db.dos.writeFloat(Info.totalGameDollar);
			saveRecord(RMS_UM);
		} catch (Exception e) {
			db.toolCloseOutputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	public void rsSaveModel() {
		try {
			db.toolStartOutputStream();
			db.dos.writeByte(Info.pingjia_sign);
			saveRecord(RMS_MODEL);
		} catch (Exception e) {
			db.toolCloseOutputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	/**
	 * Writes what db's output stream holds as the store's one record.
	 */
	private void saveRecord(String name) throws Exception {
		byte[] value = db.bos.toByteArray();
		RecordStore rs = RecordStore.openRecordStore(name, true);
		if (rs.getNumRecords() <= 0) {
			rs.addRecord(value, 0, value.length);
		} else {
			rs.setRecord(1, value, 0, value.length);
		}
		rs.closeRecordStore();
		db.toolCloseOutputStream();
	}

	/**
	 * Opens db's input stream on the store's record; false when nothing was saved.
	 */
	private boolean loadRecord(String name) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(name, true);
		boolean saved = rs.getNumRecords() > 0;
		if (saved) {
			db.toolStartInputStream(rs.getRecord(1));
		}
		rs.closeRecordStore();
		return saved;
	}

	/**
	 * Reads back every record. With no saved game, the heroes' values start empty.
	 */
	private void rsLoad() {
		try {
			Info.rmsOnealValue = new int[4 * Info.onealValueLen];
			if (loadRecord(RMS_GAME)) {
				for (int i = 0; i < Info.rmsOnealValue.length; i++) {
					Info.rmsOnealValue[i] = db.dis.readInt();
				}
				db.toolCloseInputStream();
			}
			if (loadRecord(RMS_ACHIEVE)) {
				db.dis.readFully(Info.achievementRms);
				for (int i = 0; i < Info.achievementCount.length; i++) {
					Info.achievementCount[i] = db.dis.readInt();
				}
				db.toolCloseInputStream();
			}
			if (loadRecord(RMS_IMEI)) {
				MainThread.imeiRms = db.dis.readUTF();
				db.dis.readFully(Halloween);
				db.toolCloseInputStream();
			}
			if (loadRecord(RMS_UM)) {
				Info.totalZuan = db.dis.readInt();
				Info.totalMoney = db.dis.readInt();
				Info.totalSpendZuan = db.dis.readInt();
				Info.totalBuyZuan = db.dis.readInt();
				Info.totalBuyGold = db.dis.readInt();
				Info.totalSpendGold = db.dis.readInt();
				Info.totalTapJoyGold = db.dis.readInt();
				Info.totalSpendEquipGold = db.dis.readInt();
				Info.totalZuanDollar = db.dis.readFloat();
				Info.totalGoldDollar = db.dis.readFloat();
				Info.totalGameDollar = db.dis.readFloat();
				db.toolCloseInputStream();
			}
			if (loadRecord(RMS_MODEL)) {
				Info.pingjia_sign = db.dis.readByte();
				db.toolCloseInputStream();
			}
			if (loadRecord(RMS_SINEW)) {
				for (int i = 0; i < Info.sinew.length; i++) {
					Info.sinew[i] = db.dis.readByte();
					Info.sinew_HF[i] = db.dis.readInt();
				}
				db.toolCloseInputStream();
			}
		} catch (Exception e) {
			db.toolCloseInputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}
}
