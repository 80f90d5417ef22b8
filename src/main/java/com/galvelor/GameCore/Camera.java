/*
 * Keeps a view rectangle over the map that follows a Person focus; initFcous or setFocus must set
 * the focus before cameraProcess runs. cameraProcess, called each frame, scrolls horizontally
 * toward an anchor chosen by the focus's facing, then snaps and locks that side with the l or r
 * flag, and derives the vertical position from the focus's y. setCameraPos then turns
 * CameraX/CameraY into the clamped x/y used by getX, getY and isXyInScreen. initCamera snaps
 * straight to the anchor, and setRecord_map_x clears a lock so scrolling resumes.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.GameLogic;

public class Camera {

	public short CameraX, CameraY;
	public short CameraW, CameraH;

	public short SectW, SectH; // 地图宽与高
	public short CameraMod; // 镜头模式
	public boolean cameraMove;

	public static final byte Normal = 0;
	public static final byte Move = 1; // 镜头移动中
	public static final byte STOP = 2; // 镜头锁定
	public static final byte INIT = 3; // 初始化镜头
	final short BASEX = 400;
	final short BASEY = 0;

	public short movel;

	int y;// 存储镜头y值
	short shakex, shakey;
	boolean l, r, u, d;

	public short record_map_x;

	Person focus;// 镜头的聚焦点
	int x;// 存储镜头x值

	/**
	 * Used only by the vertical branch of moveCamera.
	 */
	private byte[] dir = { -1, 1 };
	/**
	 * Indexed by frame count modulo 8, so each table pairs opposite jolts whose size falls toward
	 * the end.
	 */
	private byte[] shkX = { 3, -3, 3, -3, 2, -2, 1, -1 };// 镜头震动
	private byte[] shkY = { 6, -6, 4, -4, 3, -3, 2, -2 };

	int speed;

	public Camera() {

	}

	/**
	 * @param cameraW
	 *            镜头视野
	 * */
	public void setCamera(int sx, int sy, int cameraW, int cameraH, int sectW, int sectH, int camera_Mod) {
		CameraX = (short) sx;
		CameraY = (short) sy;
		CameraW = (short) cameraW;
		CameraH = (short) cameraH;
		SectW = (short) sectW;
		SectH = (short) sectH;
		movel = (short) camera_Mod;
	}

	// 初始化焦点
	public void initFcous(Person p) {
		focus = p;
	}

	public void setFocus(Person p) {
		focus = p;
		speed = 20;
		initCamera();
	}

	public int getX() {
		return -x;
	}

	public int getY() {
		return -y;
	}

	// 传入绝对的x，y
	public boolean isXyInScreen(int coorX, int coorY) {
		// Tests against x/y, which include shake and the movel/BASEY limits, not against
		// CameraX/CameraY; the bounds are strict, so a point exactly on an edge counts as off
		// screen.
		if (x < coorX && x + CameraW > coorX && y < coorY && y + CameraH > coorY)
			return true;
		return false;
	}

	public void cameraProcess() {

		// ////////////////////
		// 镜头的移动
		// ///////////////////
		if (focus.TYPE == 5) {
			// For a TYPE 5 focus the scroll speed follows the focus's own horizontal speed, except
			// in mode 2, where it is fixed at 20.
			if (GameLogic.mode == 2) {
				speed = 20;
			} else {
				speed = Math.abs(focus.speedX);
			}
		}
		if (CameraMod == Normal) {
			if (focus.getDir(Person.DIR_LEFT) || focus.faceTo == Unit.FACE_LEFT) {
				// When facing left, the camera scrolls until the focus is CameraW - BASEX from
				// the left edge, then locks with l. For example, CameraW 800 holds the focus 400
				// in from the left.
				if (focus.x < CameraX + (CameraW - BASEX) && !l) {
					moveCamera((byte) 1, (short) speed, 0);
				} else {
					cameraMove = false;
					l = true;
					CameraX = (short) (focus.x - (CameraW - BASEX));
				}
				r = false;
			} else if (focus.getDir(Person.DIR_RIGHT) || focus.faceTo == Unit.FACE_RIGHT) {
				// When facing right, the focus is held BASEX from the left edge once r locks.
				if (focus.x > CameraX + BASEX && !r) {
					moveCamera((byte) 0, (short) speed, 0);

				} else {
					cameraMove = false;
					r = true;
					CameraX = (short) (focus.x - BASEX);
				}
				l = false;
			}
		}

		// With CameraH 480 and focus.y 700 this gives 700 - 240 - 150 = 310, which is then clamped
		// to [0, SectH - CameraH].
		CameraY = (short) (focus.y - (CameraH >> 1) - 150);
		CameraY = CameraY < 0 ? 0 : CameraY;
		CameraY = CameraY > SectH - CameraH + 0 ? (short) (SectH - CameraH + 0) : CameraY;
		// Mode 2 ignores the focus and pins the view to the bottom of the map.
		if (GameLogic.mode == 2) {
			CameraY = (short) (SectH - CameraH + 0);
		}
		setCurrentPos(CameraX, CameraY);
		setCameraPos();
		if (CameraX == 0 && x == 0) {
			cameraMove = false;
		}
	}

	public void setCameraPos() {

		// Keeps the right edge inside the map: with SectW 2000, CameraW 800 and CameraX 1500,
		// CameraX becomes 1200.
		if (CameraW > SectW - CameraX) {
			CameraX = (short) (SectW - CameraW);

		}

		x = CameraX + shakex;
		// movel, set from camera_Mod in setCamera, is the lowest left edge allowed.
		x = x < movel ? movel : x;
		y = CameraY + shakey;
		y = y < BASEY ? BASEY : y;

	}

	public void setCurrentPos(short cameraX, short cameraY) {
		CameraX = cameraX;
		CameraY = cameraY;
	}

	private void moveCamera(byte dirx, short dx, int dirY) {
		if (dirY == 0) {

			// Callers pass 1 when facing left and 0 when facing right. The upper clamp runs first,
			// so movel wins if the two limits overlap.
			CameraX += Unit.DIR[dirx] * dx;
			CameraX = (short) (CameraX > SectW - CameraW ? SectW - CameraW : CameraX);
			CameraX = CameraX < movel ? movel : CameraX;

		} else if (dirY == 1) {
			CameraY += dir[dirx] * dx;
			CameraY = CameraX < 0 ? 0 : CameraY;
			CameraY = (short) (CameraY > SectH - CameraH ? SectH - CameraH : CameraH);

		}
	}

	/**
	 * Unlocks the side matching the focus's face and copies the last computed x back, so the next
	 * cameraProcess scrolls from where the view is now drawn.
	 */
	public void setRecord_map_x() {
		if (focus.face == 1) {
			l = false;
		} else if (focus.face == 0) {
			r = false;
		}
		CameraX = (short) x;
		cameraMove = true;
	}

	// 初始化镜头位置
	public void initCamera() {
		// A face value other than 0 or 1 leaves CameraX unchanged.
		if (focus.face == 1) {
			l = true;
			CameraX = (short) (focus.x - (CameraW - BASEX));
		} else if (focus.face == 0) {
			r = true;
			CameraX = (short) (focus.x - BASEX);
		}
		focus.dir = 0;
		// Uses a 160 offset here, against 150 in cameraProcess.
		CameraY = (short) (focus.y - (CameraH >> 1) - 160);
		CameraY = CameraY >= 0 ? CameraY : (short) 0;
		CameraY = CameraY > SectH - CameraH ? (short) (SectH - CameraH) : CameraY;
		setCurrentPos(CameraX, CameraY);
		setCameraPos();
	}

	/**
	 * Shifts x/y directly, so the jolt lasts only until the next setCameraPos. num must be
	 * non-negative, or the modulo gives a negative index.
	 */
	public void shakeCamera(int num) {
		x += shkX[num % 8];
		y += shkY[num % 8];

	}

}
