/*
 * Plays an animation from the Info tables indexed by xml_id and works out hit boxes from the
 * current frame. _change loads an action's record range, and _do advances one tick and reports
 * when that range is used up. setParams rebuilds the attack box (l, t, r, b) and the box the unit
 * can be hit in (_l, _t, _r, _b), and _draw returns what rendering needs. setParams does nothing
 * while enable is false.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Const;

public class Unit implements Const {

	/**特效 */
	public static final byte EFF_ADOR = 0;
	
	public static final byte EFF_MAP = 1;

	public static final byte EFF_PROP = 2;

	public static final byte EFF_BATT = 3;

	public static final byte EFF_ITEM = 4;

	public static byte[] DIR = { 1, -1 };

	public static byte[] DIR1 = { 1, 0 };

	public byte TYPE;

	public static final byte ONEAL = 0;

	public static final byte TRAIN = 1;

	public static final byte ENEMY = 2;

	public static final byte ONL_PERSON = 5;

	public static final byte ONL_NPC = 6;

	public static final byte ONL_BATT = 7;

	public static final byte ONL_RING = 8;

	public int x = 0, y = 0;

	public int frm_id = -1;

	public int duration = -1;

	public int xml_id = -1;

	public int act_id = -1;

	int f_s = -1;

	int f_e = -1;

	int m_s = -1;

	int m_e = -1;

	final byte RA_LEN = 4;

	final byte RB_LEN = 4;

	final byte _FRM_LEN = 5;

	final byte _ACT_LEN = 4;

	public static final byte FACE_RIGHT = 0;

	public static final byte FACE_LEFT = 1;

	public static final byte NPC = 3;

	public byte face = FACE_RIGHT;

	public byte faceTo = FACE_RIGHT;

	public boolean enable = false;

	public int type;

	public int _l = 0, _r = 0, _t = 0, _b = 0, l = 0, r = 0, t = 0, b = 0;

	public boolean isAttack = false, isBeattack = false;

	public boolean isViewArea = false;

	public boolean isViewArea1 = false;

	public boolean isVisible = true;

	public boolean isZoomZrea = false;

	public boolean isBoss = false;

	/**
	 * Each _act record is four ints: frame id, duration in ticks, dx and dy. When duration runs
	 * out the next record is loaded. Once act_id reaches f_e the call returns true without moving
	 * the unit, and it keeps returning true on later calls.
	 */
	public boolean _do() {
		duration--;
		if (duration <= 0) {
			act_id++;
			if (act_id >= f_e) {
				return true;
			}
			frm_id = Info._act[xml_id][act_id * _ACT_LEN];
			duration = Info._act[xml_id][act_id * _ACT_LEN + 1];

			m_s = Info.frm[xml_id][frm_id];
			m_e = Info.frm[xml_id][frm_id + 1];

		}
		// This offset applies on every tick, not only on frame changes. DIR[face] is +1 facing
		// right and -1 facing left; it mirrors dx only.
		x += DIR[face] * Info._act[xml_id][act_id * _ACT_LEN + 2];
		y += Info._act[xml_id][act_id * _ACT_LEN + 3];
		return false;
	}

	public void _change(int act) {

		// Info.act gives an action's first record, and at act + 1 its end, so both entries must
		// exist; the first record's dx/dy is applied at once.
		this.act_id = Info.act[xml_id][act];

		f_s = Info.act[xml_id][act];

		f_e = Info.act[xml_id][act + 1];

		frm_id = Info._act[xml_id][act_id * _ACT_LEN];

		duration = Info._act[xml_id][act_id * _ACT_LEN + 1];

		m_s = Info.frm[xml_id][frm_id];

		m_e = Info.frm[xml_id][frm_id + 1];

		x += DIR[face] * Info._act[xml_id][act_id * _ACT_LEN + 2];
		y += Info._act[xml_id][act_id * _ACT_LEN + 3];
	}

	/**
	 * Returns a new array on each call, holding the edges from the last setParams.
	 */
	public int[] _getAttAera() {
		return new int[] { l, t, r, b };
	}

	public int[] _getBeaAera() {
		return new int[] { _l, _t, _r, _b };
	}

	public boolean setParams() {
		boolean result = false;
		if (enable) {
			short[] _att = Info._att[xml_id];
			short[] _bea = Info._bea[xml_id];
			// Both box tables use four entries per frame, so frame 3 reads entries 12 to 15 as its
			// left, top, right and bottom offsets.
			int _act = frm_id * RA_LEN;

			if (xml_id != 17 && xml_id != 30 && xml_id != 32) {
				if (face == FACE_RIGHT) {
					l = x + _att[_act];
					r = x + _att[_act + 2];
					_l = x + _bea[_act];
					_r = x + _bea[_act + 2];
				} else {
					// Facing left mirrors the box around x: offsets -10..30 give x-10..x+30 facing
					// right but x-30..x+10 facing left. Top and bottom do not depend on face.
					l = x - _att[_act + 2];
					r = x - _att[_act];
					_l = x - _bea[_act + 2];
					_r = x - _bea[_act];
				}
				_t = y + _bea[_act + 1];
				_b = y + _bea[_act + 3];

				t = y + _att[_act + 1];
				b = y + _att[_act + 3];
			} else {
				// these units are drawn at double size
				int scale = 2;
				if (face == FACE_RIGHT) {
					l = x + _att[_act] * scale;
					r = x + _att[_act + 2] * scale;
					_l = x + _bea[_act] * scale;
					_r = x + _bea[_act + 2] * scale;
				} else {
					l = x - _att[_act + 2] * scale;
					r = x - _att[_act] * scale;
					_l = x - _bea[_act + 2] * scale;
					_r = x - _bea[_act] * scale;
				}
				_t = y + _bea[_act + 1] * scale;
				_b = y + _bea[_act + 3] * scale;
				t = y + _att[_act + 1] * scale;
				b = y + _att[_act + 3] * scale;
			}
			// A box with zero width or height counts as absent, so a frame opts out of attacking
			// or of being hit by giving equal edges.
			isAttack = !(t == b || l == r);
			isBeattack = !(_l == _r || _t == _b);
			result = true;
		}
		return result;
	}

	/**
	 * xml_id frame_start frame_end x y face
	 * */
	public int[] _draw(int _x, int _y) {
		return new int[] { xml_id, m_s, m_e, x + _x, y + _y, face };
	}

	public int style = -1;

	public int nameID = 0;

	public byte isBound = -1;

}
