/*
 * Robolectric tests of the game's view code: the rows built by ListAdapter1 and MyAdapter, the
 * Teach overlay, the drawing done by PersonView and Item, and AndroidUtil's asset loaders, layout
 * swaps, backgrounds and vibration. Each test gets a fresh activity from Host.start, and tearDown
 * stops its frame thread. Tests that overwrite static game data in Info or GameLogic save the old
 * values first and put them back in finally, so later tests see the originals. Small static
 * helpers build solid bitmaps and read back text, backgrounds, background resource ids,
 * AbsoluteLayout x positions and image-span sources.
 */
package com.galvelor.GameTool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.logic.Tip;
import com.quabelia.magicsword.Host;
import com.quabelia.magicsword.MainThread;
import com.quabelia.magicsword.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

/**
 * NATIVE graphics mode makes Bitmap and Canvas hold real pixels, which draw() reads with getPixel
 * and androidUtil reads as bitmap widths.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	MainThread main;

	@Before
	public void setUp() throws Exception {
		main = Host.start();
		// AndroidUtil keeps its activity in a static field, so it is pointed at this test's
		// activity before any AndroidUtil call runs.
		AndroidUtil.ay = main;
	}

	@After
	public void tearDown() {
		Host.stop(main);
	}

	/**
	 * Builds a solid 4x4 bitmap. Tests pass small ints such as 0..5 only so that each bitmap is a
	 * separate object for assertSame; bm(0) is fully transparent.
	 */
	static Bitmap bm(int c) {
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		b.eraseColor(c);
		return b;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String str(int id) {
		return Tool.getString(MainThread.getContextInstance(), id);
	}

	static Bitmap bg(View v) {
		return ((BitmapDrawable) v.getBackground()).getBitmap();
	}

	/**
	 * The Robolectric shadow records which drawable resource created the background, so it can be
	 * compared with R.drawable ids.
	 */
	static int res(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Builds an event at (x, 0) with time 0 and no meta state; only x matters to the gesture
	 * checks.
	 */
	static MotionEvent ev(int action, int x) {
		return MotionEvent.obtain(0, 0, action, x, 0, 0);
	}

	/**
	 * Casts the layout params, so it only works on views whose parent is an AbsoluteLayout.
	 */
	static int x(View v) {
		return ((AbsoluteLayout.LayoutParams) v.getLayoutParams()).x;
	}

	/** Achievement rows by state and kind, task rows newest first and coloured, boss loot. */
	@Test
	public void listAdapter1() {
		// Saves every static this test replaces; the finally block restores all of them even if an
		// assertion fails.
		int[] info = Info.achievementInfo, count = Info.achievementCount;
		String[] as = Info.achievementStr, ts = Info.taskStr, cs = GameLogic.cs;
		byte[] rms = Info.achievementRms;
		int money = Info.totalMoney, zuan = Info.totalZuan, taskId = Info.taskId;
		Bitmap mb = Info.money, zb = Info.zuan;
		try {
			ListAdapter1 a = new ListAdapter1(main);
			a.achieve = new Bitmap[6];
			for (int i = 0; i < 6; i++)
				a.achieve[i] = bm(i);
			Info.achievementInfo = new int[] {0, 1, 7, 500, 0, 0, 1, 5, 0, 1, 8, 60, 0, 0, 1, 5, 0, 1, 2, 10, 4, 0, 1, 5, 0, 1, 2, 10, 4, 0, 1, 5};
			Info.achievementStr = new String[] {"n", "c"};
			// Only the fourth row is flagged. Row 3 must show the obtained text in the achieve
			// colour with achieve[0], while rows 0 to 2 show progress over achieve[1].
			Info.achievementRms = new byte[] {0, 0, 0, 1};
			Info.achievementCount = new int[9];
			Info.achievementCount[4] = 3;
			Info.totalMoney = 120;
			Info.totalZuan = 30;
			// Expected progress: totalMoney 120, totalZuan 30 and achievementCount[4] = 3 are
			// paired with the targets 500, 60 and 10 that appear in achievementInfo.
			String[] want = {":120 / 500", ":30 / 60", ":3 / 10"};
			View v;
			for (int i = 0; i < 3; i++) {
				v = a.getView(i, null, null);
				assertEquals(str(R.string.完成度) + want[i], text(v.findViewById(R.id.listcount)));
				assertSame(a.achieve[1], bg(v.findViewById(R.id.name)));
			}
			v = a.getView(3, null, null);
			TextView t = v.findViewById(R.id.listcount);
			assertEquals(str(R.string.已获得), text(t));
			assertEquals(main.getResources().getColor(R.color.achieve), t.getCurrentTextColor());
			assertSame(a.achieve[0], bg(v.findViewById(R.id.name)));

			a.type = 1;
			// The '#' markers in the second entry are not shown: the row must read "abcd" with a
			// colour span over "bc" (start 1, end 3).
			Info.taskStr = new String[] {"t0", "a#2bc#0d"};
			// With taskId 1, row 0 shows taskStr[1] as in progress and row 1 shows taskStr[0] as
			// done, so rows run from the newest task back.
			Info.taskId = 1;
			v = a.getView(0, null, null);
			Spanned s = (Spanned) ((TextView) v.findViewById(R.id.content)).getText();
			ForegroundColorSpan f = s.getSpans(0, 4, ForegroundColorSpan.class)[0];
			assertEquals("abcd 1 3 -131094", s + " " + s.getSpanStart(f) + " " + s.getSpanEnd(f) + " " + f.getForegroundColor());
			assertEquals(str(R.string.进行中), text(v.findViewById(R.id.prize)));
			v = a.getView(1, null, null);
			assertEquals("t0", text(v.findViewById(R.id.content)));
			assertEquals(str(R.string.已完成), text(v.findViewById(R.id.prize)));

			a.type = 2;
			// In loot mode each row shows its GameLogic.cs name and " X count". The icon depends
			// on itemType: type 2 with itemId 1 takes icon2[1], type 3 takes Info.money and type 5
			// takes Info.zuan.
			GameLogic.cs = new String[] {"s", "g", "z"};
			a.itemType = new int[] {2, 3, 5};
			a.itemId = new int[] {1, 0, 0};
			a.itemCount = new int[] {4, 9, 2};
			a.icon2 = new Bitmap[] {bm(0), bm(1)};
			Info.money = bm(2);
			Info.zuan = bm(3);
			Bitmap[] icon = {a.icon2[1], Info.money, Info.zuan};
			for (int i = 0; i < 3; i++) {
				v = a.getView(i, null, null);
				// Content and prize text are joined before comparing, so the split between the two
				// views is not pinned down here.
				assertEquals(GameLogic.cs[i] + " X " + a.itemCount[i], text(v.findViewById(R.id.content)) + text(v.findViewById(R.id.prize)));
				assertSame(icon[i], ((BitmapDrawable) ((Item) v.findViewById(R.id.imageView1)).getDrawable()).getBitmap());
			}
		} finally {
			Info.achievementInfo = info;
			Info.achievementCount = count;
			Info.achievementStr = as;
			Info.achievementRms = rms;
			Info.taskStr = ts;
			GameLogic.cs = cs;
			Info.totalMoney = money;
			Info.totalZuan = zuan;
			Info.taskId = taskId;
			Info.money = mb;
			Info.zuan = zb;
		}
	}

	/** Grid and list cells, the empty mode, the highlight moving on select. */
	@Test
	public void myAdapter() {
		MyAdapter m = new MyAdapter(main);
		m.icon = new Bitmap[] {bm(0), bm(1)};
		// The icon is picked through data (position 0 maps to icon[1]), while grade, level and
		// count are read at the position itself.
		m.data = new int[] {1, 0};
		m.grade = new int[] {2, 0};
		m.level = new int[] {3, 1};
		m.count = new int[] {5, 1};
		View g = m.getView(0, null, null);
		Item it = g.findViewById(R.id.imageView1);
		assertSame(m.icon[1], ((BitmapDrawable) it.getDrawable()).getBitmap());
		assertEquals("2 3 5", it.grade + " " + it.level + " " + it.count);
		assertEquals(R.drawable.button_null, res(it));
		// In list mode the cell's imageView1 is not an Item.
		m.isList = true;
		View l = m.getView(1, null, null);
		assertFalse(l.findViewById(R.id.imageView1) instanceof Item);
		assertEquals(R.drawable.button_null, res(l));
		// In the empty mode the image gets the a2 background.
		m.isNull = true;
		View n = m.getView(0, null, null);
		assertEquals(R.drawable.a2, res(n.findViewById(R.id.imageView1)));
		// changeBackGround gives the chosen cell button_force, resets the cell it highlighted last
		// to button_null and stores the position in index. Traced: first g at 0, then n at 1 turns
		// it back and leaves index 1.
		m.changeBackGround(null, g, 0);
		assertEquals(R.drawable.button_force, res(it));
		m.changeBackGround(null, n, 1);
		assertEquals(R.drawable.button_null, res(it));
		assertEquals(R.drawable.button_force, res(n.findViewById(R.id.imageView1)));
		assertEquals(1, m.index);
	}

	/** Steps in game1's overlay and in a dialog's, gestures, hold count, CLOSE. */
	@Test
	public void teach() {
		// Saves the teach tables that the finally block restores.
		short[][] info = Info.teachInfo;
		String[] ts = Info.teachStr;
		// Two steps of 14 shorts each. Row 0's 100 shows up as the tip layout's x, and row 1's 300
		// shows up as 300 - 72 in the dialog case.
		Info.teachInfo = new short[][] {{100, 50, 0, 0, 1, 1, 0, 200, 80, 1, 1, 2, 2, 0}, {300, 60, 3, 3, 1, 1, 0, 0, 0, 2, 3, 2, 1, 0}};
		Info.teachStr = new String[] {"", "Tap", "Drag"};
		// Records every callback: 'A' plus value[0] for action and 'S' plus the byte for state, so
		// the final string fixes their order.
		final StringBuilder log = new StringBuilder();
		try {
			Teach t = new Teach(new Interface() {
				public void action(int type, int[] value, MotionEvent event) {
					log.append('A').append(value[0]);
				}

				public void state(int state, byte value) {
					log.append('S').append(value);
				}
			});
			// setTeach must come before initTeach, which builds the overlay for that step inside
			// the given layout.
			t.setTeach((short) 0);
			t.initTeach(main, R.id.absoluteLayout);
			View o = main.findViewById(R.id.absoluteLayout), b = main.findViewById(R.id.teachButton);
			assertEquals(View.VISIBLE, o.getVisibility());
			assertEquals("Tap", text(main.findViewById(R.id.teachTip)));
			assertEquals(100, x(main.findViewById(R.id.teachLinearLayout)));
			assertEquals(R.drawable.gameteach1, res(b));
			// In step 0, touching the overlay itself does not advance; only the teach button does.
			t.onTouch(o, ev(MotionEvent.ACTION_UP, 0));
			Host.idle(10);
			assertEquals(0, t.step);
			t.onTouch(b, ev(MotionEvent.ACTION_UP, 0));
			Host.idle(10);
			// The button is looked up again because the next step puts a new view with the gesture
			// drawable in its place.
			b = main.findViewById(R.id.teachButton);
			assertEquals(R.drawable.gesture, res(b));
			assertTrue(((ViewGroup) main.findViewById(R.id.teachLinearLayout)).getChildAt(0) instanceof TextView);
			// Three gestures on the button: down, move by 30 and up in rounds 0 and 2, while round
			// 1 skips the move.
			for (int i = 0; i < 3; i++) {
				t.onTouch(b, ev(MotionEvent.ACTION_DOWN, 0));
				if (i != 1) {
					t.onTouch(b, ev(MotionEvent.ACTION_MOVE, 30));
				}
				t.onTouch(b, ev(MotionEvent.ACTION_UP, 30));
				Host.idle(10);
			}
			// The last state callback, S1, comes with the overlay hidden.
			assertEquals("S0A0S0A1A1A1A1A1A1A1A1S1", log.toString());
			assertEquals(View.INVISIBLE, o.getVisibility());

			Dialog d = new Dialog(main);
			d.setContentView(R.layout.game1);
			// A Tip stands in as the Interface, and the overlay is built inside the dialog rather
			// than the activity.
			t = new Teach(new Tip(main));
			t.setTeach((short) 1);
			t.initTeach(d, R.id.absoluteLayout);
			o = d.findViewById(R.id.absoluteLayout);
			assertEquals(R.drawable.gameteach3, res(d.findViewById(R.id.teachButton)));
			assertEquals(300 - 72, x(d.findViewById(R.id.teachLinearLayout)));
			// In this step, touches on the overlay do advance: the first moves to the gameteach1
			// image and the second hides the overlay.
			t.onTouch(o, ev(MotionEvent.ACTION_UP, 0));
			Host.idle(10);
			assertEquals(R.drawable.gameteach1, res(d.findViewById(R.id.teachButton)));
			t.onTouch(o, ev(MotionEvent.ACTION_UP, 0));
			Host.idle(10);
			assertEquals(View.INVISIBLE, o.getVisibility());
		} finally {
			Info.teachInfo = info;
			Info.teachStr = ts;
		}
	}

	/**
	 * Lays the view out at 48x48 and draws it into a transparent bitmap, so any pixel left at 0
	 * was not drawn.
	 */
	static Bitmap shot(View v) {
		Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		v.layout(0, 0, 48, 48);
		v.draw(new Canvas(b));
		return b;
	}

	/**
	 * Scans an 18x18 square on the diagonal starting at (x0 + 3, x0 + 3) and returns true at the
	 * first pixel that is not 0. For x0 = 24, x and y run from 27 to 44, the bottom-right corner.
	 */
	static boolean ink(Bitmap b, int x0) {
		for (int x = x0 + 3; x < x0 + 21; x++)
			for (int y = x0 + 3; y < x0 + 21; y++)
				if (b.getPixel(x, y) != 0)
					return true;
		return false;
	}

	/** PersonView's lock; Item's grade frame, level and count marks. */
	@Test
	public void draw() {
		Bitmap s = Info.suo1;
		// The lock bitmap is swapped for solid red so that the lock shows at a known pixel.
		Info.suo1 = bm(Color.RED);
		try {
			PersonView p = new PersonView(main, null);
			p.isLock = true;
			assertEquals(Color.RED, shot(p).getPixel(30, 30));
			p.isLock = false;
			assertEquals(0, shot(p).getPixel(30, 30));
		} finally {
			Info.suo1 = s;
		}
		Item it = new Item(main, null);
		it.grade = 3;
		it.level = 5;
		it.count = 7;
		Bitmap b = shot(it);
		// The left edge at (1, 24) takes propLevelColor[grade].
		assertEquals(Info.propLevelColor[3], b.getPixel(1, 24));
		// Level 5 and count 7 draw marks in both corner squares, while level 1 and count 1 leave
		// both empty.
		assertTrue(ink(b, 0) && ink(b, 24));
		it.level = 1;
		it.count = 1;
		b = shot(it);
		assertFalse(ink(b, 0) || ink(b, 24));
	}

	/** Assets, bitmap loaders, number images, changeLayout and addView, backgrounds, Vibrate. */
	@Test
	public void androidUtil() throws Exception {
		String p = "interface/gou.png";
		// A leading slash is accepted, and a missing asset gives null rather than an exception.
		assertNotNull(AndroidUtil.getResourceAsStream("/" + p));
		assertNull(AndroidUtil.getResourceAsStream("interface/no.png"));
		byte[] data = AndroidUtil.getResourceAsStream(p).readAllBytes();
		// Eight loaders read the same 32-pixel asset. All give width 32 except loadImg1 with 2 and
		// loadImg over the raw bytes, which give 16.
		Bitmap[] w = {AndroidUtil.readBitMap(p), AndroidUtil.loadImg("/" + p), AndroidUtil.readBitMap2("/" + p), AndroidUtil.loadImg0(data, 0, data.length),
				AndroidUtil.loadImg2(data, 0, data.length), AndroidUtil.readBitMap1(R.drawable.zuan1), AndroidUtil.loadImg1(p, 2), AndroidUtil.loadImg(data, 0, data.length)};
		String s = "";
		for (Bitmap x : w)
			s += x.getWidth() + " ";
		assertEquals("32 32 32 32 32 32 16 16 ", s);

		p = "count/screen1/";
		// srcs strips the folder and ".png", so each entry lists the image sources in order. The
		// digits of 1234 always appear, and each mode from 0 to 8 adds its own images around them,
		// some of them with the second value 5.
		String[] want = {"1 2 3 4", "1234", "interface/lv 1 2 3 4", "1 interface/dou 2 3 4", "1 2 3 4 interface/gang 5", "1 2 3 4 interface/jia /5",
				"wz/" + GameLogic.version + "/1234 interface/mao", "1 2 3 4 wz/5", "wz/5 1 2 3 4"};
		for (int i = 0; i < 9; i++)
			assertEquals(want[i], srcs(AndroidUtil.getTextByHtml((byte) i, p, 1234, 5)));
		// With a second value of 0, mode 5 shows only the digits. Mode 9 is out of range and gives
		// null.
		assertEquals("1 2 3 4", srcs(AndroidUtil.getTextByHtml((byte) 5, p, 1234, 0)));
		assertNull(AndroidUtil.getTextByHtml((byte) 9, p, 1, 1));
		Spanned t = (Spanned) AndroidUtil.getTextByHtml((byte) 0, p, 7, 0);
		// A single digit gives one image span whose bitmap is 12 pixels wide.
		assertEquals(12, ((BitmapDrawable) t.getSpans(0, 1, ImageSpan.class)[0].getDrawable()).getBitmap().getWidth());

		// The returned group is the grandparent of the logo's imageView1, so it is the layout that
		// received the inflated content.
		ViewGroup g = AndroidUtil.changeLayout(main, R.id.absoluteLayout, R.layout.logo);
		assertSame(g, main.findViewById(R.id.imageView1).getParent().getParent());
		View v = AndroidUtil.changeLayout(R.id.moreGameLayout, R.layout.teach1);
		assertSame(main.findViewById(R.id.moreGameLayout), v.getParent());
		// addView empties the target first: the teach tip inside teachLinearLayout is gone and
		// listcell2's prize sits under it.
		AndroidUtil.addView(main, R.id.teachLinearLayout, R.layout.listcell2);
		assertNull(main.findViewById(R.id.teachTip));
		assertSame(main.findViewById(R.id.teachLinearLayout), main.findViewById(R.id.prize).getParent().getParent());
		Drawable d0 = new ColorDrawable(0), d1 = new ColorDrawable(1);
		AndroidUtil.setViewBackGround(main, R.id.moreGameLayout, d0);
		assertSame(d0, main.findViewById(R.id.moreGameLayout).getBackground());

		Dialog d = new Dialog(main);
		d.setContentView(R.layout.tips);
		// In a dialog, changeLayout likewise replaces the old content, so the tips layout's
		// buttonL can no longer be found.
		g = AndroidUtil.changeLayout(d, R.id.relativeLayou, R.layout.teach1);
		assertNull(d.findViewById(R.id.buttonL));
		assertSame(g, d.findViewById(R.id.teachTip).getParent().getParent());
		AndroidUtil.setViewBackGround(d, R.id.relativeLayou, d1);
		assertSame(d1, g.getBackground());

		AndroidUtil.Vibrate(main, 50);
		ShadowVibrator sv = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
		assertEquals(50, sv.getMilliseconds());
		// A pattern with repeat true is recorded by the shadow vibrator as repeat index 1.
		AndroidUtil.Vibrate(main, new long[] {100, 400}, true);
		assertEquals(1, sv.getRepeat());
	}

	/**
	 * Joins the sources of all image spans with spaces, removing ".png" and the count folder, so
	 * expectations stay short.
	 */
	static String srcs(CharSequence cs) {
		String s = "";
		for (ImageSpan i : ((Spanned) cs).getSpans(0, cs.length(), ImageSpan.class))
			s += " " + i.getSource().replace(".png", "").replace("count/screen1/", "");
		return s.trim();
	}
}
