package com.galvelor.GameTool;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.galvelor.androidTool.AndroidUtil;
import com.quabelia.magicsword.MainThread;

import java.util.HashMap;

public class Media {
	public static final byte BACK_MUSIC = 0;	//背景音乐
	public static final byte EFFECT_MUSIC = 1;	//音效
	public int volumeCurrent;		//当前音量大小
	public int volumeMax;			//系统音量最大值
	public float musicVolume = 100;			//音乐默认音量
	public float soundVolume = 100;			//音效默认音量
	public MediaPlayer music;			//音乐
	public int musicId;					//音乐id
	MediaPlayer boss;
	public boolean isBoss;				//是否播放boss警告音乐
	private AudioManager mgr = (AudioManager)MainThread.getInstance().getSystemService(Context.AUDIO_SERVICE); 	//获取系统的Audio管理者
	SoundPool soundPool;
	HashMap<Integer, Integer> soundPoolMap;
	
	
	public Media(){
		MainThread.getInstance().setVolumeControlStream(AudioManager.STREAM_MUSIC);	// 设置音乐响度的调节
		// Up to 20 effects can play at once.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 100);	
		this.soundPoolMap = new HashMap<Integer, Integer>();	
	}
	
	public void initSound(int i, int s) {
		try {
			// Loads /sound/<s>.ogg under key i. If loading fails, the key stays unmapped.
			this.soundPoolMap.put(i, this.soundPool.load(AndroidUtil.getAssetFileDescriptor("/sound/" + s + ".ogg"), 1));
		} catch (Exception e) {
			MainThread.postError(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Scales the percent by the stream index out of volumeMax, giving 0 to 1: 100 with index 7
	 * of 14 gives 0.5.
	 */
	public float getCurrentVolume(float maxVolume) {																//根据所需音量获得实际音量  maxVolume 为100
		volumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);											//系统最大音量
		volumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);											//当前音量
		return (maxVolume/100)*volumeCurrent/volumeMax;
	}
	
	public void getVolumeCurrent() {														//读取系统音量
		volumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);							//系统最大音量
		volumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);							//当前音量
	}
	
	/**
	 * id must have been registered by initSound, or unboxing the missing entry throws. Playback is
	 * skipped when either volume is 0; 50 with index 10 of 15 gives 1/3.
	 */
	public void playSound(int id, int loop) {
		if(soundVolume != 0) {
			volumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(volumeCurrent != 0) {
				float volumeScale = getCurrentVolume(soundVolume);
				this.soundPool.play(this.soundPoolMap.get(id), volumeScale, volumeScale, 1, loop, 1f);
			}
		}
	}
	
	
	/**
	 * The old player is released first. The setVolume call may start playback, or release the
	 * player again and leave music null when the volume works out to 0.
	 */
	public void initMusic(int id)  {
		if (this.music != null) {
			this.realeaseMusic();
		}
		musicId = id;
		this.music = MediaPlayer.create(MainThread.getContextInstance(), id);
		this.music.setLooping(true);
		setVolume(musicVolume);
	}

	public void pauseMusic() {
		if (this.music != null) {
			if (this.music.isPlaying()) {
				this.music.pause();
			}
		} else {
			this.initMusic(musicId);
			// At volume 0, initMusic has released the player again.
			if (this.music != null)
				this.music.pause();

		}
	}

	public void startMusic() {
		if (this.music != null) {
				this.music.start();
		} else {
			// A stopped MediaPlayer must be prepared again before start.
			this.initMusic(musicId);
			// At volume 0, initMusic has released the player again.
			if (this.music == null)
				return;
			this.music.stop();
			try {
				this.music.prepare();
			} catch (Exception e) {
				MainThread.postError(e);
				e.printStackTrace();
			}
			this.music.start();
		}
	}
	
	public void realeaseMusic() {
		if (this.music != null) {
			this.music.stop();
			this.music.release();
			this.music = null;
		}
	}
	
	public void stopMusic() {
		if (this.music != null) {
			this.music.stop();
		}
	}
	
	/**
	 * Integer division truncates: max 15 at 50 gives index 7.
	 */
	public void setMediaVolume(int v){												//参数为 0 到 100 ，单位为 %
		volumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, (volumeMax*v)/100, AudioManager.FLAG_PLAY_SOUND);		//音量调节
	}
	
	
	/**
	 * Zero volume releases the player instead of muting it, and a nonzero volume starts it if
	 * idle.
	 */
	public void setVolume(float bv) {
		float v = getCurrentVolume(bv);
		if (this.music != null) {
			this.music.setVolume(v, v);

			if(v == 0) {
				this.realeaseMusic();
			} else {
				if (!this.music.isPlaying()) 			//没有播放
					this.startMusic();
			}
		} else { 			//没有打开音乐
			this.initMusic(musicId);
			// At volume 0, initMusic has released the player again.
			if (this.music == null)
				return;
			this.music.setVolume(v, v);
			if(v == 0) {
				this.realeaseMusic();
			} else {
				if(!this.music.isPlaying()) 		//没有播放
					this.startMusic();
			}
		}
	}
}
