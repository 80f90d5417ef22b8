package com.galvelor.logic;

import com.galvelor.GameLib.GameLogic;
import com.quabelia.magicsword.BaseView;
import com.quabelia.magicsword.MainThread;

/**
 * The RUN screen's work: it holds the game logic and runs it frame by frame.
 */
public class GameView extends BaseView {
	public GameLogic logic;
	/**
	 * The tip on screen, or null.
	 */
	public Tip tipView;
	/**
	 * The stick direction: 0 left, 1 right, 2 up, 3 down, -1 none.
	 */
	public static int dir = -1;
	int frameCount;

	public GameView() {
		logic = new GameLogic(this);
	}

	/**
	 * Runs while the logic is running. Once a second, that is every secCount frames, stamina is
	 * brought up to date.
	 */
	@Override
	public void updata() {
		if(GameLogic.isRun) {
			frameCount++;
			if(frameCount >= MainThread.getInstance().secCount) {
				frameCount = 0;
				logic.sinewHFProcess();
			}
		}
	}
}
