/*
 * A pickup or prop unit (TYPE 4) that creatItem places and gives an animation id: id + 1 while
 * moving, id otherwise. Each frame, action either pulls a STAND item toward (px, py) when isHunt
 * is set, or slides a MOVE item along moveType with a step that shrinks every frame. When _do()
 * reports true, the item resets to STAND and restarts the base animation. t_count counts frames
 * since that reset.
 */
package com.galvelor.GameCore;

import com.galvelor.GameTool.Tool;

public class Item extends Unit {
	public int curr_Item;// 物体当前的状态
	public byte itemAct;// 物体活动状态，static,move..etc
	public short moveType;// 物体的移动方向,0~7
	public int type = 0;
	private int new_Item;
	public int count;
	public byte curState;// 物体当前的行为state;MOVE
	public boolean isHunt;
	public int id;
	public int sign;
	public int px;
	public int py;
	public int part;
	private short Speed = 80;
	private byte per = 2;
	int t_count;
	private byte[] perValues = { 20, 22, 28, 26, 24, 30, 32, 34 };

	public static final byte STAND = 0;
	public static final byte MOVE = 1;// 标记状态
	private static final byte TOP = 0x02;
	private static final byte BOTTOM = 0x03;
	private static final byte LEFT_TOP = 0x04;
	private static final byte LEFT_BOTTOM = 0x05;
	private static final byte RIGHT_TOP = 0x06;
	private static final byte RIGHT_BOTTM = 0x07;
	private static final byte LEFT = 0x00;
	private static final byte RIGHT = 0x01;
	short huntSpeed = 40;
	short huntMin = 20;

	public Item() {
		enable = true;
		TYPE = 4;
		face = 0;
	}

	/** 设置数量 */
	public void setCount(int count) {
		this.count = count;
	}

	public void creatItem(int xml, int index, int type, int x, int y) {
		this.xml_id = xml;
		this.id = index;
		this.type = type;
		this.x = x;
		this.y = y;
		// Types 4 and 5 get no animation change.
		if (this.type == 4 || this.type == 5) {
			return;
		}
		if (this.itemAct == MOVE) {
			this.action_change(this.id + 1);
		} else {
			this.action_change(this.id);
		}
	}

	public void action(int gravity) {

		// This early return also skips the t_count increment.
		if (gravity > 0 || this.curState == MOVE)
			return;
		if (this._do()) {
			this.t_count = 0;
			this.itemAct = STAND;
			this.action_change(this.id);
		}

		if (this.itemAct == STAND) {
			hunt();
		}

		if (this.itemAct == MOVE) {
			move();
		}

		this.t_count++;

	}

	public void action_change(int new_id) {
		if (this.curState == MOVE)
			return;
		if (this.itemAct == MOVE) {
			// Subtracting 1 keeps curr_Item at the base id while the moving animation, base + 1,
			// plays.
			this.curr_Item = new_id - 1;
		} else {
			this.curr_Item = new_id;
		}
		this._change(new_id);
	}

	public void move() {
		if (t_count == 0) {
			// per is drawn once, at t_count 0, and then holds for the whole slide.
			per = perValues[Tool.nextRandom(0, perValues.length)];
		}
		// With per 20 the step is 80, 60, 40, 20, then 0 for every later frame. Diagonal moves
		// apply the same step on both axes.
		int step = this.Speed - per * this.t_count;
		step = step <= 0 ? 0 : step;
		switch (moveType) {
		case LEFT:
			this.x -= step;
			break;
		case RIGHT:
			this.x += step;
			break;
		case TOP:
			this.y -= step;
			break;
		case BOTTOM:
			this.y += step;
			break;
		case LEFT_TOP:
			this.x -= step;
			this.y -= step;
			break;
		case LEFT_BOTTOM:
			this.x -= step;
			this.y += step;
			break;
		case RIGHT_TOP:
			this.x += step;
			this.y -= step;
			break;
		case RIGHT_BOTTM:
			this.x += step;
			this.y += step;
			break;
		}

	}

	public void hunt() {
		if (isHunt) {
			int dis_y = Math.abs(this.y - py);
			int dis_x = Math.abs(this.x - px);
			// Each axis moves a fixed 40 while more than 20 away, so it can overshoot: 30 off
			// becomes 10 off on the other side, and then it stops.
			if (dis_y > huntMin) {
				if (this.y > py) {
					this.y -= huntSpeed;
				} else {
					this.y += huntSpeed;
				}
			}
			if (dis_x > huntMin) {
				if (this.x > px) {
					this.x -= huntSpeed;
				} else {
					this.x += huntSpeed;
				}
			}
		}
	}

}
