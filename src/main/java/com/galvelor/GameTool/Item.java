package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvelor.GameLib.Info;

/**
 * An item icon framed in the colour of its grade, with its level and count drawn over it when
 * they are above 1.
 */
public class Item extends ImageView {

	public int grade;
	public int level;
	public int count;

	public Item(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Info.propLevelColor[grade]);
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getHeight() / 4);
		if(level > 1) {
			canvas.drawText(String.valueOf(level), 3, paint.getTextSize(), paint);
		}
		if(count > 1) {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(String.valueOf(count), getWidth() - 3, getHeight() - 3, paint);
		}
	}
}
