package com.galvelor.GameTool;

import android.view.MotionEvent;

/**
 * What Teach reports to its host: each gesture of a step, and the tutorial opening or closing.
 */
public interface Interface {
	public void action(int type, int[] value, MotionEvent event);

	public void state(int state, byte value);
}
