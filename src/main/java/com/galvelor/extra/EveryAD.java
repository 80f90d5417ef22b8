/*
 * Daily-ad dialog that uses the banner bitmap downloaded by HttpLogic as the layout background and
 * shows two image buttons. Yes opens the ad page in a WebNet dialog and reports the click to the
 * server. No, or any key, dismisses the dialog and calls addDelay on the game logic. init runs
 * from the MyDialog constructor and decodes the two button images before onCreate uses them.
 */
package com.galvelor.extra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.quabelia.magicsword.R;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Anim;
import com.galvelor.GameTool.Tool;
import com.quabelia.magicsword.MainThread;

public class EveryAD extends MyDialog{
	Bitmap[] adBit;
	public EveryAD(MainThread c) {
		super(c);
	

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.everyad);
		 View everyLayout=findViewById(R.id.everyLayout);
       
		everyLayout.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),
					   gm.httpLogic.returnBitmap));
		   ImageView yes = (ImageView) findViewById(R.id.yes);
		   ImageView no = (ImageView) findViewById(R.id.no);
		   // adBit[1] is the yes image and adBit[0] is the no image, in the order init decoded
		   // them.
		   yes.setImageBitmap(adBit[1]);
		   no.setImageBitmap(adBit[0]);
		   yes.setOnClickListener(this);
		   no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.startAnimation(Anim.turnBig1);
		GameLogic.media.playSound(23, 0);
		if (v.getId() == R.id.yes) {
			// Field 2 of the split daily-ad reply is the page that is opened. SEND_TO_SERVER then
			// posts the click to the URL in field 3.
			WebNet wn=new WebNet(gm, gm.httpLogic.everyDayReturnValue[2]);
			wn.show();
			gm.httpLogic.connectTo(Const.SEND_TO_SERVER);
		}else if (v.getId() == R.id.no) {
			dismiss();
			gm.gameView.logic.addDelay();
		}
	}

	@Override
	public void init() {
		adBit=new Bitmap[2];
		adBit[0]=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.everyad0);
		adBit[1]=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.everyad1);
	}

	@Override
	public void clear() {
		adBit=new Bitmap[2];
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Every key, not only back, closes the ad. Returning false leaves the key unconsumed.
         dismiss();
         gm.gameView.logic.addDelay();
        return false;
    }
}
