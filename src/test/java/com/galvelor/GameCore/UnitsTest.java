/*
 * Checks the game's unit types (Unit, Oneal, Person, Camera, the GameCore Item, Snow and Prop)
 * under Robolectric. fill() loads small animation, box, level and equipment tables into Info's
 * static arrays before every test. Each test then drives one type through its public fields and
 * calls, and compares positions, frames and values with numbers worked out from those tables. The
 * tables, GameLogic.mode and GameView.dir are all static, so a test that changes mode or dir
 * relies on fill() to reset them for the next test.
 */
package com.galvelor.GameCore;

import static org.junit.Assert.*;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.logic.GameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnitsTest {

	/** Tables as the loader fills them: xml 0 has 16 actions of 10 one-tick entries (frame = entry), xml 1 and 17 a small one. */
	@Before
	public void fill() {
		// a holds 160 four-short entries whose first two slots are the entry index and 1, f maps
		// frame n to n, and c starts action k at entry 10k. So action k runs entries 10k to 10k+9,
		// and act_id reads as the action times ten plus the step.
		short[] a = new short[640], c = new short[17], f = new short[161];
		for (int i = 0; i < 160; i++) {
			a[i * 4] = (short) i;
			a[i * 4 + 1] = 1;
			f[i + 1] = (short) (i + 1);
		}
		for (int k = 0; k <= 16; k++)
			c[k] = (short) (k * 10);
		// b is three four-short entries. act {0,2,3} puts entries 0 and 1 in action 0, and frm
		// {0,3,7,9} gives frame 0 the range 0 to 3 and frame 1 the range 3 to 7, the ranges _draw
		// returns.
		short[] b = { 0, 2, 5, 1, 1, 1, 3, 0, 2, 1, 0, 0 };
		// One box of four offsets per frame over three frames; xml 1 and 17 share them, so a plain
		// box and a doubled one can be compared.
		short[] att = { -10, -20, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		short[] bea = { -5, -30, 5, 0, -5, -30, 5, 0, 0, 0, 0, 0 };
		Info._act = new short[33][];
		Info.act = new short[33][];
		Info.frm = new short[33][];
		Info._att = new short[33][];
		Info._bea = new short[33][];
		Info._act[0] = a;
		Info.act[0] = c;
		Info.frm[0] = f;
		for (int x : new int[] { 1, 17 }) {
			Info._act[x] = b;
			Info.act[x] = new short[] { 0, 2, 3 };
			Info.frm[x] = new short[] { 0, 3, 7, 9 };
			Info._att[x] = att;
			Info._bea[x] = bea;
		}
		// Every oneal action maps to itself and has no move table, except the two entries changed
		// below.
		Info.oneal_idx = new byte[16];
		Info.rMove_idx = new short[16];
		for (int k = 0; k < 16; k++) {
			Info.oneal_idx[k] = (byte) k;
			Info.rMove_idx[k] = -1;
		}
		// The tests expect switching to action 5, marked -1, to put the hero back in action 0 and
		// end any combo; action 6 takes its per-tick moves from moveR[0].
		Info.oneal_idx[5] = -1;
		Info.rMove_idx[6] = 0;
		Info.moveR = new short[][] { { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 } };
		Info.onealInfo = new short[] { 100, 50, 10, 8, 5, 9 };
		// Four heroes' value blocks, all zero; the armour and weapon tables are rows of 19 ints,
		// all -1 until a test writes into them.
		Info.rmsOnealValue = new int[Info.onealValueLen * 4];
		Info.armorInfo = new int[19 * 24];
		Info.armInfo = new int[19 * 24];
		Arrays.fill(Info.armorInfo, -1);
		Arrays.fill(Info.armInfo, -1);
		GameLogic.mode = 0;
		GameView.dir = -1;
	}

	/**
	 * Sets the play mode, orders a move and runs one tick, after which the hero must be in action
	 * 1; the move tests build on this state.
	 */
	static Oneal walk(int mode) {
		GameLogic.mode = (byte) mode;
		Oneal o = new Oneal(0, 0);
		o.setMove(2, 0);
		o.action(0);
		assertEquals(1, o.curr_act);
		return o;
	}

	/** _change/_do step an animation (facing left mirrors dx, not dy), setParams builds mirrored and doubled boxes, _draw. */
	@Test
	public void unit() {
		Unit u = new Unit();
		u.xml_id = 1;
		u.x = 100;
		u.y = 50;
		u._change(0);
		// With x 100 and y 50, _change enters entry 0, whose dx 5 and dy 1 give 105, 51. _draw
		// adds the offset (10, 20) to give 115, 71, together with frame 0's range 0 to 3.
		assertArrayEquals(new int[] { 1, 0, 3, 115, 71, 0 }, u._draw(10, 20));
		assertFalse(u._do());
		assertEquals(110, u.x);
		// The second _do moves to entry 1 (dx 3) and frame 1's range 3 to 7; the third reports the
		// action finished without moving.
		assertFalse(u._do());
		assertArrayEquals(new int[] { 1, 3, 7, 113, 52, 0 }, u._draw(0, 0));
		assertTrue(u._do());
		assertEquals(113, u.x);

		u.x = 100;
		u.y = 50;
		u.frm_id = 0;
		assertFalse(u.setParams());
		u.enable = true;
		assertTrue(u.setParams());
		// Facing right, the offsets add to the position: att (-10, -20, 30, 0) at (100, 50) gives
		// 90, 30, 130, 50.
		assertArrayEquals(new int[] { 90, 30, 130, 50 }, u._getAttAera());
		assertArrayEquals(new int[] { 95, 20, 105, 50 }, u._getBeaAera());
		assertTrue(u.isAttack && u.isBeattack);
		u.face = 1;
		u.setParams();
		// Facing left mirrors x, giving 100 - 30 and 100 + 10.
		assertArrayEquals(new int[] { 70, 30, 110, 50 }, u._getAttAera());
		u.xml_id = 17;
		u.setParams();
		// xml 17 doubles the offsets. Facing left, att gives 100 - 60, 50 - 40 and 100 + 20, and
		// bea gives 100 - 10, 50 - 60 and 100 + 10.
		assertArrayEquals(new int[] { 40, 10, 120, 50 }, u._getAttAera());
		assertArrayEquals(new int[] { 90, -10, 110, 50 }, u._getBeaAera());
		u.frm_id = 1;
		// Frame 1 has a zero att box but a non-zero bea box, so only isBeattack holds.
		u.setParams();
		assertFalse(u.isAttack);
		assertTrue(u.isBeattack);
		u.enable = false;
		u.frm_id = 2;
		// While disabled, setParams returns false and leaves the flags as they were.
		assertFalse(u.setParams());
		assertTrue(u.isBeattack);

		u.y = 50;
		// Entry 0's dy of 1 applies on each of its two ticks.
		u._change(0);
		assertEquals(51, u.y);
		u._do();
		assertEquals(52, u.y);
	}

	/** A higher priority act replaces the current one at once, a lower one waits for its end. */
	@Test
	public void onealPriority() {
		Oneal o = new Oneal(0, 0);
		o.act = 6;
		// Action 6 replaces standing at once; its second tick moves x by moveR[0][1], which is 2.
		o.action(0);
		assertEquals(6, o.curr_act);
		int x = o.x;
		o.action(0);
		assertEquals(x + 2, o.x);
		// Action 3 replaces 6 at once, while a new request for 6 waits out action 3's ten one-tick
		// entries.
		o.act = 3;
		o.action(0);
		assertEquals(3, o.curr_act);
		o.act = 6;
		for (int i = 0; i < 9; i++)
			o.action(0);
		assertEquals(3, o.curr_act);
		o.action(0);
		assertEquals(6, o.curr_act);
		o.act_change(5);
		assertEquals(0, o.curr_act);
		// setWuDi starts its count at 0 with the given maximum; removeWuDi sets both back to -1.
		o.setWuDi(40);
		assertTrue(o.wuDi && o.wuDiCount == 0 && o.wuDiMax == 40);
		o.removeWuDi();
		assertFalse(o.wuDi || o.wuDiCount != -1 || o.wuDiMax != -1);
	}

	/** The combo runs 6, 7, 8, 9 and stands; bang only follows the expected step and resets after 6 standing frames. */
	@Test
	public void onealCombo() {
		Oneal o = new Oneal(0, 0);
		o.inAtt = true;
		o.action(0);
		// Each combo step lasts ten ticks, and bang equals the step's index in the combo while it
		// runs.
		for (int s = 6; s <= 9; s++) {
			assertEquals(s, o.curr_act);
			assertEquals(s - 6, o.bang);
			for (int i = 0; i < 10; i++)
				o.action(0);
		}
		assertEquals(0, o.curr_act);
		assertEquals(0, o.bang);
		assertFalse(o.inAtt);

		// Step 6 does not follow bang 2, so bang is kept. With bangCount at 0, five standing ticks
		// keep it and the sixth resets it.
		o.act_change(6);
		o.bang = 2;
		for (int i = 0; i < 10; i++)
			o.action(0);
		assertEquals(0, o.curr_act);
		assertEquals(2, o.bang);
		o.bangCount = 0;
		for (int i = 0; i < 5; i++)
			o.action(0);
		assertEquals(2, o.bang);
		o.action(0);
		assertEquals(0, o.bang);

		// Switching to action 5 also drops a combo in progress.
		o.inAtt = true;
		o.bang = 2;
		o.act_change(5);
		assertFalse(o.inAtt);
		assertEquals(0, o.bang);
	}

	/** Dashing skips frame id+2 of actions 10 and 12; the walk loops back 7 frames. */
	@Test
	public void onealDashWalk() {
		// After three ticks with duration 5, a dashing hero is at entry a*10 + 3 and a walking one
		// at a*10 + 2; the dash flag is kept either way.
		for (int a : new int[] { 10, 12 }) {
			for (boolean dash : new boolean[] { true, false }) {
				Oneal o = new Oneal(0, 0);
				o.act_change(a);
				o.isDash = dash;
				o.action(0);
				o.action(0);
				o.duration = 5;
				o.action(0);
				assertEquals(a * 10 + (dash ? 3 : 2), o.act_id);
				assertEquals(dash, o.isDash);
			}
		}
		// walk(0) leaves act_id at 10. Seven ticks reach 17, the next goes back to 11, and 30 more
		// stay in action 1.
		Oneal o = walk(0);
		for (int i = 0; i < 7; i++)
			o.action(0);
		assertEquals(17, o.act_id);
		o.action(0);
		assertEquals(11, o.act_id);
		for (int i = 0; i < 30; i++)
			o.action(0);
		assertEquals(1, o.curr_act);
	}

	/** Walking moves per GameLogic.mode, with GameView.dir's diagonal. */
	@Test
	public void onealMove() {
		// In mode 0 the stick direction sets the step: dir 3 moves 20 right and 16 down, the
		// speeds the person test gets from setType(1).
		GameView.dir = 3;
		Oneal o = walk(0);
		int x = o.x, y = o.y;
		o.action(0);
		assertEquals(x + 20, o.x);
		assertEquals(y + 16, o.y);
		// With o.dir 8 and the stick at 0, the step is undone exactly and the hero turns to face
		// 1.
		o.dir = 8;
		GameView.dir = 0;
		o.action(0);
		assertEquals(x, o.x);
		assertEquals(y, o.y);
		assertEquals(1, o.face);

		// Modes 2 and 3 move by speedX and speedY as set, and a negative speedX turns the hero to
		// face 1.
		o = walk(2);
		o.speedX = 7;
		o.speedY = -3;
		x = o.x;
		y = o.y;
		o.action(0);
		assertEquals(x + 7, o.x);
		assertEquals(y - 3, o.y);

		o = walk(3);
		o.speedX = -5;
		x = o.x;
		o.action(0);
		assertEquals(x - 5, o.x);
		assertEquals(1, o.face);
	}

	/** UpdataValue adds the growth from beLevel to curLevel; level 0 clears and copies luck. */
	@Test
	public void onealValue() {
		// Slots 0 to 11 start at 999 to show which slots UpdataValue writes: 2 to 7, 9 and 11
		// change, while 8 and 10 keep 999.
		int[] v = Info.rmsOnealValue;
		Arrays.fill(v, 0, 12, 999);
		Oneal o = new Oneal(0, 0);
		o.UpdataValue(1, 0);
		assertArrayEquals(new int[] { 112, 55, 11, 9, 5, 9, 999, 9, 999, 9 },
				Arrays.copyOfRange(v, 2, 12));
		assertEquals(3, v[44]);
		assertEquals(112, o.MAXHP);
		assertEquals(55, o.SP);
		o.UpdataValue(2, 1);
		// Going from level 1 to 2 adds growth again, up to 129, and HP follows the new maximum.
		assertArrayEquals(new int[] { 129, 61, 12, 10, 6 }, Arrays.copyOfRange(v, 2, 7));
		assertEquals(129, o.HP);
	}

	/** replaceProp adds base and bonus pairs when nothing was worn, and swaps only bonus pairs. */
	@Test
	public void onealProp() {
		// Row r of each table starts at 19 * r; these writes begin at slot 9 of armour rows 0 and
		// 1 and weapon row 6.
		int[] v = Info.rmsOnealValue;
		int[] ar = Info.armorInfo, w = Info.armInfo;
		System.arraycopy(new int[] { 0, 5, 4, 7, -1, 1, 1 }, 0, ar, 9, 7);
		System.arraycopy(new int[] { 1, 3, -1 }, 0, ar, 19 + 9, 3);
		System.arraycopy(new int[] { 2, 4, -1 }, 0, w, 19 * 6 + 9, 3);
		Oneal o = new Oneal(0, 0);
		Prop p = new Prop(0, 0, 1), q = new Prop(1, 0, 1), s = new Prop(6, 1, 0);
		p.setDef(10);
		q.setDef(20);
		s.setAp(3, 2);
		o.replaceProp(null, p);
		assertArrayEquals(new int[] { 0, 7, 0, 5, 0, 10 }, Arrays.copyOfRange(v, 1, 7));
		o.replaceProp(p, q);
		assertArrayEquals(new int[] { 0, 0, 0, 0, 3, 10 }, Arrays.copyOfRange(v, 1, 7));
		o.replaceProp(null, s);
		assertArrayEquals(new int[] { 0, 0, 3, 5, 10 }, Arrays.copyOfRange(v, 2, 7));
		assertEquals(4, v[11]);
		o.replaceProp(s, null);
		assertEquals(4, v[11]);
	}

	/** getDir bits, setPosition, setMove, setType, isAtkBack bands. */
	@Test
	public void person() {
		Person p = new Person();
		// dir is a bit set: 2 | 8 sets bits 1 and 3, which getDir(1) and getDir(3) read.
		p.dir = 2 | 8;
		assertTrue(p.getDir(1) && p.getDir(3));
		assertFalse(p.getDir(2));
		p.x = 100;
		p.y = 50;
		// setPosition moves by the offset and keeps the previous position in x_org and y_org.
		p.setPosition(5, -3);
		assertArrayEquals(new int[] { 105, 47, 100, 50 }, new int[] { p.x, p.y, p.x_org, p.y_org });
		p.type = 2;
		p.xml_id = 3;
		// With type 2, xml 3 and xml 4 give different move styles for the same call.
		p.setMove(4, 1);
		assertEquals(0, p.MoveStyle);
		assertEquals(4, p.dir);
		p.xml_id = 4;
		p.setMove(4, 1);
		assertEquals(1, p.MoveStyle);
		p.speedX = 3;
		p.setType(2);
		assertEquals(3, p.speedX);
		p.setType(1);
		assertEquals(20, p.speedX);
		assertEquals(16, p.speedY);

		p.MAXHP = 1000;
		p.HP = 450;
		p.atkSign = new byte[] { 80, 50, 0, 50, 30, 0 };
		assertFalse(p.isAtkBack());
		// As a boss at HP 450 of 1000 the check fires once; a second call at the same HP gives
		// false.
		p.isBoss = true;
		assertTrue(p.isAtkBack());
		assertFalse(p.isAtkBack());
		p.HP = 850;
		assertFalse(p.isAtkBack());
		p.HP = 500;
		assertFalse(p.isAtkBack());
		p.HP = 800;
		assertTrue(p.isAtkBack());
	}

	/** The camera follows the focus, clamps vertically, pins to the bottom in mode 2, shakes. */
	@Test
	public void camera() {
		Camera c = new Camera();
		// The view is 1000 by 480 over a 3000 by 1200 world, so the lowest offsets are 480 - 1200
		// = -720 and 1000 - 3000 = -2000, the clamps checked below.
		c.setCamera(0, 0, 1000, 480, 3000, 1200, 0);
		Person p = new Person();
		p.x = 1000;
		p.y = 900;
		p.dir = 2;
		c.setFocus(p);
		assertEquals(0, p.dir);
		assertEquals(-600, c.getX());
		assertEquals(-500, c.getY());
		// Each process step eases the camera toward the focus: y moves by 10, and a facing change
		// slides CameraX by 20 a step until it reaches 400.
		c.cameraProcess();
		assertEquals(-510, c.getY());
		p.x = 1100;
		c.cameraProcess();
		assertEquals(700, c.CameraX);
		p.x = 1000;
		p.faceTo = 1;
		c.cameraProcess();
		assertEquals(680, c.CameraX);
		for (int i = 0; i < 20; i++)
			c.cameraProcess();
		assertEquals(400, c.CameraX);
		p.x = 900;
		c.cameraProcess();
		assertEquals(300, c.CameraX);
		assertTrue(c.isXyInScreen(301, 511));
		assertFalse(c.isXyInScreen(300, 600));
		assertFalse(c.isXyInScreen(1300, 600));
		// shakeCamera offsets getX and getY away from the camera position.
		c.shakeCamera(9);
		assertEquals(-297, c.getX());
		assertEquals(-504, c.getY());

		p.y = 100;
		c.cameraProcess();
		assertEquals(0, c.getY());
		p.y = 2000;
		c.cameraProcess();
		assertEquals(-720, c.getY());
		p.faceTo = 0;
		p.x = 2900;
		for (int i = 0; i < 100; i++)
			c.cameraProcess();
		assertEquals(-2000, c.getX());

		// In mode 2 a focus of TYPE 5 pins y to the bottom, -720.
		GameLogic.mode = 2;
		p.y = 900;
		p.TYPE = 5;
		p.x = 1000;
		p.face = 1;
		c.setFocus(p);
		assertEquals(-400, c.getX());
		p.faceTo = 0;
		c.cameraProcess();
		assertEquals(-720, c.getY());
		assertEquals(420, c.CameraX);
		GameLogic.mode = 0;
		// Back in mode 0, speedX -30 moves CameraX by 30, from 420 to 450.
		p.speedX = -30;
		c.cameraProcess();
		assertEquals(450, c.CameraX);
	}

	/** creatItem, move with linearly decaying speed, hunt towards px/py. */
	@Test
	public void item() {
		Item it = new Item();
		it.creatItem(0, 3, 4, 10, 20);
		// A fourth argument of 4 gives act_id -1 and 0 gives 30; with itemAct MOVE it gives 40 and
		// sets curr_Item.
		assertEquals(-1, it.act_id);
		assertEquals(10, it.x);
		it.creatItem(0, 3, 0, 10, 20);
		assertEquals(30, it.act_id);
		it.itemAct = Item.MOVE;
		it.creatItem(0, 3, 0, 10, 20);
		assertEquals(40, it.act_id);
		assertEquals(3, it.curr_Item);

		// Under moveType 5, x falls and y rises by the same amount each tick: first 80, then less
		// by per each tick, per being even and from 20 to 34.
		it.moveType = 5;
		int[] d = new int[3];
		for (int i = 0; i < 3; i++) {
			int x = it.x, y = it.y;
			it.action(0);
			d[i] = x - it.x;
			assertEquals(d[i], it.y - y);
		}
		int per = d[0] - d[1];
		assertEquals(80, d[0]);
		assertEquals(per, d[1] - d[2]);
		assertTrue(per >= 20 && per <= 34 && per % 2 == 0);
		it.t_count = 9;
		it.move();
		it.moveType = 8;
		it.t_count = 0;
		it.move();
		// After three ticks x is 10 - (80 + (80 - per) + (80 - 2 per)) = 10 - 240 + 3 per, and the
		// two move calls leave it there.
		assertEquals(10 - 240 + per * 3, it.x);

		it.isHunt = true;
		it.x = 0;
		it.y = 0;
		it.px = 100;
		it.py = -30;
		// From (0, 0) toward (100, -30), each call steps x by 40; y reaches -40 on the first call
		// and stays there.
		it.hunt();
		assertEquals(40, it.x);
		assertEquals(-40, it.y);
		it.hunt();
		it.hunt();
		assertEquals(80, it.x);
		assertEquals(-40, it.y);
	}

	/** Snow init, luo, isArrived; Prop part and grade from the armour and weapon tables. */
	@Test
	public void snowProp() {
		Snow s = new Snow();
		// The area is 480 by 320 with depth 40, so the height is 320 - 40 = 280.
		s.init(480, 320, 40);
		assertTrue(s.x >= 0 && s.x < 480 && s.z >= 0 && s.z < 40);
		assertEquals(280, s.height);
		int x = s.x;
		s.luo();
		assertEquals(6, Math.abs(s.x - x));
		assertEquals(30, s.y);
		// With height 280 and z 10, a flake arrives once y passes 290.
		s.z = 10;
		s.y = 290;
		assertFalse(s.isArrived());
		s.y = 291;
		assertTrue(s.isArrived());

		// The grades come from slot 8 of armour row 2 and weapon row 13; with a second argument of
		// 2 the prop gets part -1 and grade 0.
		Info.armorInfo[19 * 2 + 8] = 3;
		Info.armInfo[19 * 13 + 8] = 5;
		Prop a = new Prop(2, 0, 3), w = new Prop(13, 1, 0), m = new Prop(2, 2, 1);
		assertArrayEquals(new int[] { 3, 3, 6, 5, -1, 0 }, new int[] { a.part, a.grade, w.part, w.grade, m.part, m.grade });
	}
}
