/*
 * Holds one item: its id, type, count, level, slot (part), wap, map and def stats, and grade. The
 * three-argument constructor takes part and grade from the Info tables for types 防具 and 武器; other
 * types keep part -1 and grade 0.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

public class Prop {
	/**防具 */
	public static final byte 防具 = 0;
	/**武器 */
	public static final byte 武器 = 1;
	public static final byte 药品 = 2;
	public static final byte 金钱 = 3;
	public static final byte 配方 = 4;
	/**钻石 */
	public static final byte 钻石 = 5;
	/**头部 */
	public static final byte 头部 = 0;
	/**胸部 */
	public static final byte 胸部 = 1;
	/**手 */
	public static final byte 手 = 2;
	/**脚 */
	public static final byte 脚 = 3;
	/**剑 */
	public static final byte 剑 = 4;
	/**斧 */
	public static final byte 斧 = 5;
	/**法杖 */
	public static final byte 法杖 = 6;
	/**弓 */
	public static final byte 弓 = 7;
	/**id*/
	public int id;
	/**数量 */
	public int num;
	/**道具类型*/
	public int type;
	/**级别 */
	public int level;
	/**部件标记*/
	public int part = -1;
	/** 物攻*/
	public int wap;
	/**魔攻 */
	public int map;
	/** 物防*/
	public int def;
	public int grade = 0;

	public Prop() {
	}

	public Prop(int id, int type) {
		this.id = id;
		this.type = type;
		num = 1;
	}

	public Prop(int id, int type, int part) {
		this.id = id;
		this.type = type;
		if (type == 防具) {
			this.part = part;
			grade = Info.armorInfo[Info.armorLen * id + 8];
		}
		if (type == 武器) {
			// Each run of six ids maps to one slot counted from 剑, so id 8 gives 8 / 6 = 1 and
			// part 5 (斧).
			this.part = id / 6 + 剑;
			grade = Info.armInfo[Info.armLen * id + 8];
		}
		num = 1;
	}

	public void setAp(int w, int m) {
		wap = w;
		map = m;
	}

	public void setDef(int def) {
		this.def = def;
	}
}
