/*
 * Draws an image view normally and then, while isLock is set, draws a lock bitmap over it. The
 * bitmap is Info.suo1 for PERSON views and Info.suo2 for any other useType.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvelor.GameLib.Info;

public class PersonView extends ImageView {
	
	public boolean isLock;
	public byte useType;
	
	public static final byte PERSON = 0;	
	public static final byte OTHER = 1;		//除人物的其他
	
	
	public PersonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		if(isLock) {
			Rect r1 = new Rect();	
			r1.top = 0;
			r1.left = 0;
			r1.right = getWidth();
			r1.bottom = getHeight();
			
			Rect r = new Rect();	
			r.top = 0;
			r.left = 0;
			
			// The source rect is the whole lock bitmap and the destination is the whole view, so
			// the bitmap is stretched to fit. A null bitmap draws nothing.
			if(useType == PERSON) {
				if(Info.suo1 != null) {
					r.right = Info.suo1.getWidth();
					r.bottom = Info.suo1.getHeight();
					canvas.drawBitmap(Info.suo1, r, r1, null);		//画布上画出
				}
			}else{
				if(Info.suo2 != null) {
					r.right = Info.suo2.getWidth();
					r.bottom = Info.suo2.getHeight();
					canvas.drawBitmap(Info.suo2, r, r1, null);		//画布上画出
				}
			}
		}

	}
}
