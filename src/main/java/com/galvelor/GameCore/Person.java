/*
 * Extends the animated Unit with combat, movement, buff and AI state, kept mostly in public fields
 * that other code sets directly. _act_change switches to a new action through Unit._change, and
 * _act_do advances one tick through Unit._do and records in Over whether the action has ended.
 * isAtkBack lets a boss react once per HP band listed in atkSign.
 */
package com.galvelor.GameCore;

public class Person extends Unit {

	public int MAXHP = 1;

	public int SP = 1;

	public boolean isSuper = false;

	public int MAXSP = 1;

	public int speed = 20;

	public int speedX, speedY;

	public int dir;

	public byte moveSign;

	public byte attNum = 0;

	public boolean Over = false;

	public int timeCount;

	public int WAP, MAP, DEF, MDEF;

	public int bang = 0;

	public int WuQi = 0;

	public byte curr_act;

	public boolean isDead = false;

	public byte deadType;

	public boolean isBloodEvent = false;

	public int blood_HP_state;

	public int blood_SP_state;

	public int SHX;

	public int MoveStyle = 0;

	public Effect chao;

	public int chaoCount;

	public boolean yun = false;

	public short[] cdCount = new short[4];

	public int debuff = 0;

	public int debuffCount = 0;

	public byte attStyle = 0;

	public boolean isAttacter = false;

	public boolean isBeAtted = false;

	public int markId = 0;

	public boolean isShow = true;

	public int ai_model;

	public int ai_count;

	public int ai_model1;

	public int ai_count1;

	public int ai_px, ai_py;

	/** Buff数据 */
	public byte buffType = -1;

	public byte bandodds;

	public static final byte 冻 = 1;

	public static final byte 晕 = 0;

	public static final byte 毒 = 2;

	public static final byte 烧 = 3;

	public int attType;

	public short m_count;

	public static final byte DIR_RIGHT = 1;

	public static final byte DIR_LEFT = 2;

	public static final byte DIR_UP = 3;

	public static final byte DIR_DOWN = 4;

	int spXYCount;

	int spx;

	int spy;

	/** 特殊行为限定 */
	public byte act;

	public boolean act_effect;

	public byte pass_act;

	public int beEff;

	public int damage;

	public int[] actDelay = new int[10];

	/** 按血量百分比触发反击的区间：上限、下限、是否已触发 */
	public byte[] atkSign;

	public int aiCounter;
	public int aiStep;
	public int[][] aiData;
	public boolean aiLeft;
	public int fx,fy;
	public Person atkPerson;
	public boolean isBaoJi;
	public boolean isDefBeat;
	public boolean isEnable;
	public boolean isBuQu;
	public boolean isTrain;
	public int buQuCount=-1;
	public boolean isRebound;
	public boolean isReduce;
	public boolean isGang;
	public boolean isXi;
	public boolean isBa;
	public boolean inAtt = false;
	public int xiCount;
	public int beatNum;
	public int need;
	
	public int reboundCount=-1;
	public int reduceCount=-1;
	public int reduceTime=-1;
	public byte baType=-1;

	public short buffCount = -1;

	public int spAdd = -1;

	public int hpAdd = -1;

	public byte isEnemy;

	public byte attAim;

	public int level;

	public int _id;

	public byte left;

	/**
	 * dir is read as a bit set, so this is true only if bit _dir is set: _dir 2 tests mask 4, so
	 * dir 6 gives true and dir 3 gives false.
	 */
	public boolean getDir(int _dir) {
		return (dir & (1 << _dir)) == (1 << _dir);
	}

	/**
	 * Any negative HP is clamped to -1 (so -35 becomes -1) before the new action's frames are
	 * loaded, and attNum is reset to 0.
	 */
	public void _act_change(int act) {
		if (HP < 0)
			HP = -1;
		super._change(act);
		attNum = 0;
	}

	/**
	 * @param _x
	 * @param _y
	 * 设置X，Y坐标
	 */
	public void setPosition(int _x, int _y) {
		// The arguments are deltas and the old position is kept in x_org/y_org, so from (100, 50)
		// a call with (5, -3) leaves (105, 47).
		x_org = x;
		y_org = y;
		x += _x;
		y += _y;
	}

	public int y_dis;

	public boolean isMoveArea = false;

	public int t_count = 0;

	int x_org, y_org;

	public int HP = 1;

	public boolean _act_do() {
		m_count--;
		t_count++;
		// isSuper is cleared on every tick, so code that needs it set must set it again after each
		// call.
		isSuper = false;
		return Over = super._do();
	}

	public void setAIPoint(int x, int y) {
		ai_px = x;
		ai_py = y;
	}

	/**
	 * @param DIR 方向
	 * @param moveStyle 移动方式
	 */
	public void setMove(int DIR, int moveStyle) {
		act = 1;
		dir = DIR;
		// Type 2 units with xml_id below 4 always get MoveStyle 0, whatever moveStyle is passed.
		if (type == 2 && xml_id < 4)
			MoveStyle = 0;
		else
			MoveStyle = moveStyle;
	}

	public void setType(int type) {
		this.type = type;
		if (type == 1) {
			moveSign = 0;
			speedX = 20;
			speedY = 16;
		}
	}

	/**
	 * 设置速度
	 */
	public void setSpeed(int _x, int _y) {
		spx = _x;
		spy = _y;
	}

	public void setfXY(int x, int y) {
		fx = x;
		fy = y;
	}

	public Person() {
		isBloodEvent = false;
	}

	public boolean isAtkBack() {
		if (isBoss && atkSign != null) {
			// level is HP as a whole percentage of MAXHP, rounded down, so 450 of 1000 gives 45;
			// MAXHP must not be 0.
			int level = HP * 100 / MAXHP;
			int len = atkSign.length / 3;
			for (int i = 0; i < len; i++) {
				// atkSign holds triples of upper bound, lower bound and fired flag. The first band
				// with lower < level <= upper and flag 0 is flagged and the method returns true,
				// so {50, 30, 0} fires once at 45 and never again.
				if (level <= atkSign[i * 3]
						&& level > atkSign[i * 3 + 1]
						&& atkSign[i * 3 + 2] == 0) {
					atkSign[i * 3 + 2] = 1;
					return true;
				}
			}
		}
		return false;
	}
}
