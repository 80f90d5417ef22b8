/*
 * Shows the team logo bitmap held in GameLogic in a full-screen dialog, then hands control back to
 * the game after 2000 ms: the runnable dismisses the dialog held in logic.logo, clears that field,
 * switches the game state to 1 and calls runStateDown.
 */
package com.galvelor.logic;

import android.os.Bundle;

import com.quabelia.magicsword.R;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Tool;
import com.quabelia.magicsword.BaseDialog;
import com.quabelia.magicsword.MainThread;

public class TeamLogo extends BaseDialog {
	public TeamLogo(MainThread context, GameLogic logic){
		super(context,logic);
	}
	public TeamLogo(MainThread context, GameLogic logic, int style){
		super(context,logic,style);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		findViewById(R.id.imageView1).setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.teamLogo));
		mHandler.postDelayed(mRunnable, 2000);
	}
	@Override
	public void clear() {
	}
	@Override
	public void init() {
	}
	public Runnable mRunnable  = new Runnable() {
		@Override
		public void run() {
			// logic.logo must already be set when this fires.
			logic.logo.dismiss();
			logic.logo = null;
			logic.gameStateChangeTo((short) 1, -1);
			GameLogic.runStateDown();
		}
	};
}
