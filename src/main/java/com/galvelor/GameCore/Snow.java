/*
 * One falling particle: init picks a random x and depth z, each luo call moves it spY down and spX
 * randomly left or right, and isArrived turns true once y exceeds height + z.
 */
package com.galvelor.GameCore;

import com.galvelor.GameTool.Tool;

public class Snow {

	boolean enable = false;
	
	public int x, y;

	int z;
	
	int height;
	
	byte[] dir = { -1, 1 };
	
	int ty;
	
	short spX = 6, spY = 30;

	public void luo() {
		
		x += dir[Tool.nextRandom(0, 2)] * spX;
		y += spY;

	}

	public void init(int w,int h,int zh) {
		x = Tool.nextRandom(0, w);
		z = Tool.nextRandom(0, zh);
		height = h - zh;
		
	}

	public boolean isArrived() {
		return y > height+z;
	}

}
