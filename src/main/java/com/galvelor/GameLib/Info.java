/*
 * Holds the program's shared data as public static fields only, with no methods: inline lookup
 * tables, size values, counters, and references that stay null until assigned. Any class can read
 * or overwrite any field, so every value here is process-wide state shared by all callers, and
 * nothing here locks it. Fields are initialized in textual order when the class first loads. A
 * field built from another, such as sinew from sinewMax or achievementRms from
 * achievementTotalCount, must therefore sit below it.
 */
package com.galvelor.GameLib;

import android.graphics.Bitmap;

import com.galvelor.GameCore.Prop;

import java.util.Vector;

public class Info {
	/**
	 * These three final bytes are compile-time constants, so the compiler copies their values into
	 * each class that reads them, and changing one means recompiling those readers too.
	 */
	public static final byte DlgInfoLen = 4;
	public static final byte RoomDoorLen = 8;
	public static final byte RoomLen = 9;
	/**
	 * Unlike the finals above, these lengths are plain static bytes that any code can reassign at
	 * run time, and a byte only holds -128 to 127.
	 */
	public static byte xmlLen = 45;
	public static byte armorLen = 19;
	public static byte armLen = 19;
	public static byte normalLen = 5;
	public static byte fValueLen = 5;

	public static byte enemyFenBuLen = 16;
	public static byte bossDropInfoLen = 2;
	public static byte onealInfoLen = 6;
	
	/**
	 * Unset int counters start at 0 by the language default.
	 */
	public static int zuanCount;
	public static int prizeCount;
	public static int prizeMax = 10;
	
	public static byte[] oneal_idx;
	public static byte[] oneal_idx1 = {4,0,5,-1,-1,-1,
		                          1,-1,-1,-1,-1,
		                          2,2,2,2,-1};
	
	public static short[] rMove_idx;
	/**
	 * Twenty-eight entries laid out as three rows of eight and one of four; the layout is only
	 * visual and the array itself is flat.
	 */
	public static byte[] npc_idx = {0,-1,-1,10,1,2,1,14,
                                    3,3,3,11,4,5,4,-1,
                                    6,6,6,-1,7,7,8,13,
                                    9,9,9,12};
	public static short[] Emove_idx;
	public static byte[] enemy_idx;
	public static byte[] enemy_ned;
	public static short[][] shXId = {{1,2,3,4},
		                             {3,4,5,6}};
	/**
	 * One row of 30 shorts; values such as 300 and 385 do not fit in a byte, which is why short is
	 * needed here.
	 */
	public static short[][] curtoonData = {{0,7,300,385,0,2,1,5,1,2,0,0,30,18,0,2,0,0,31,3,0,0,0,0,32,20,0,0,0,0}};
	public static int[][] DlgInfo = {{4,4,0,0,0,0,4,4,0,0,0,0,4,4,0}};
	public static String[][] DlgStr;
	/**
	 * Holds 46 values, which is 23 pairs, the same count as taskLen; the second value of each pair
	 * runs upward from 0, with 17 and 11 each appearing twice.
	 */
	public static byte[] taskTip = {1,0,3,1,2,2,3,3,1,4,2,5,4,6,1,7,3,8,2,9,5,10,4,11,3,12,1,13,2,14,4,15,2,16,1,17,5,18,1,17,3,19,4,11,5,20};
	public static short[] onealInfo;
	public static short onealValueLen = 49;
	/**
	 * qiCD and qiJi both have four entries, and each qiCD value is a multiple of 12 (36, 72, 96,
	 * 120).
	 */
	public static byte[] qiCD = {36,72,96,120};
	public static byte[] qiJi = {13,14,16,18};
	/**
	 * Each of these lines declares two separate arrays; the explicit null matches the default, so
	 * act and frm start null just like _att and _bea.
	 */
	public static short[][] _act = null;public static short[][] act = null;
	public static short[][] _frm = null;public static short[][] frm = null;
	public static short[][] _att = null;
	public static short[][] _bea = null;
	
	/**
	 * Both font sizes stay 0 until assigned, so any division by them before then would throw
	 * ArithmeticException.
	 */
	public static int FontWidth = 0;public static int FontHeight = 0;
	public static byte[] mapData;public static byte[] mapCount;
	public static byte[][] mapEnemyList;
	public static short[][][] mapModule;
	public static String[] mapName;
	public static short[][][] module;
	public static byte[] layer;

	public static short[][] RoomDoor;
	public static short[][] RoomEffectList;
	public static short[][] RoomInfo;
	public static short[][] RoomLayer0;
	public static short[][] RoomLayer1;
	public static short[][] RoomLayer2;
	public static short[][] RoomLayer3;
	public static short[][] RoomLayer4;
	public static String[] RoomName;
	public static short[][] RoomNpcList;
	public static short[] RoomRes;
	public static byte[][] EnemyList;

	public static byte tempSign;
	
	public static int num1 = 0;public static int num2 = 0;
	public static short[] effectWidth;
	public static float density;

	/**
	 * Static Bitmap references keep their images reachable for as long as this class stays loaded,
	 * because nothing here clears them.
	 */
	public static Bitmap[] DigMap;
	public static String[] DigName;
	public static Bitmap choose;
	public static Bitmap[] countImg;
	public static Bitmap[] countSign;
	public static Bitmap money;
	public static Bitmap suo;
	public static Bitmap suo1;
	public static Bitmap suo2;
	public static Bitmap yin;
	public static Bitmap zuan;
	public static String[] loadTip;
	public static short[][] loadRes;

	public static String[] achievementStr;
	public static String[] taskStr;
	public static int taskId;
	public static byte taskLen = 23;
	
	public static byte pingjia_sign;
	public static byte pingjia_count;
	public static byte[] headCount;
	public static byte JianState;public static byte QQZhengBan;
	public static byte landReceive;
	public static byte skillSelect;//当前选择skill
	public static byte personState;
	public static byte[] personType;
	public static int[] level;
	public static int[] rmsOnealValue;
	public static int chooseLen = 1;
	/**
	 * Only index 0 starts at 1, and chooseLen starts at 1 as well.
	 */
	public static int[] rmsChoose = {1,0,0,0};
	public static byte[][] rmsLayer;
	public static byte[][] giftRecord;
	public static byte m_recordLen = 15;
	public static byte k_recordLen = 14;
	public static byte f_recordLen = 16;
	public static byte g_recordLen = 15;
	/**
	 * Holds the same values as m_recordLen, k_recordLen, f_recordLen and g_recordLen in that
	 * order, but as literals, so reassigning one of those fields leaves this array unchanged.
	 */
	public static byte[] recordLen = {15,14,16,15};
	public static byte[] giftCount = {1,1,1,1};
	public static byte giftLen = 13;
	public static short[][] giftInfo;
	public static String[] giftStr;
	public static byte[][] PersonStyle;
	public static String[] shuXName;
	public static byte[] skillOpen = new byte[4];
	/**
	 * cdTotal and haoLan are both 4 by 4, with four rows of four entries each.
	 */
	public static short[][] cdTotal = {{60,84,108,36},
    		                           {96,60,144,60},
    		                           {60,42,42,108},
    		                           {96,72,84,96}};
	public static byte[][] haoLan = { { 17, 20, 25, 17 },
		                              { 25, 20, 33, 20 },
	                                  {  7, 17, 10, 14 },
		                              { 20, 20, 17, 25 }};
	/**
	 * Rows differ in length (10, 6 and 5 entries), so a loop over a row must use that row's own
	 * length.
	 */
	public static byte[][] itemId = {{1,5,10,15,20,25,30,35,40,50},
		                             {1,10,20,30,40,50},
		                             {10,20,30,40,50}};
	public static byte[] attribute = {4,5,11,10,2,3,7,6,38,44,47,8,9,46,12,13};
	public static int[] armorInfo;
	public static int[] armInfo;
	public static int[] bossInfo;
	public static byte[] bossDropInfo;
	public static byte[] goldDropInfo;
	public static byte[][] armorDrop;
	public static byte[][] armDrop;
	public static byte goldDropInfoLen = 2;
	public static String[] armorName;
	public static String[] armName;
	public static byte[] armId = {59,49,6,12};
	public static byte[] weapId = new byte[4];
	public static byte equipLen = 20;
	/**
	 * An array of Prop references, null until assigned; equipLen is 20, but nothing here uses it
	 * to size this array.
	 */
	public static Prop[] equip;
	public static short[] rms_equipCount;
	
	public static short[] normalInfo;
	public static String[] normalName;
	/**
	 * A raw Vector: its methods are synchronized, and elements come back as Object and must be
	 * cast by the caller.
	 */
	public static Vector normalItem;
	
	public static byte[][] pictureDrop;
	public static Bitmap[] pictureImg;
	public static short[] pictureInfo;
	public static String[] pictureName;
	public static short[] picture_arm;
	public static short[] picture_armor;
	public static byte[] rms_picture;
	public static byte[] rms_picture_arm;
	public static byte[] rms_picture_armor;
	public static byte picture_armorLen = 8;
	public static byte picture_armLen = 8;
	public static byte pictureInfoLen = 3;
	
	public static short[] soundInfo;
	public static byte soundInfoLen = 3;
	public static short[] effectSound;
	public static byte effectSoundLen = 3;
	public static short[] oSound;
	public static short[] eSound;
	public static byte[] Acteffect;
	public static short[] oActEffect;
	public static short[] eActEffect;
	/**
	 * Six colors in ARGB form; the top byte 0xFF makes each one fully opaque.
	 */
	public static int[] propLevelColor = new int[]{0xFFECECEC,0xFF12720E,0xFF1590E5,0xFF9768F8,0xFFC24800,0xFF84100C};
	public static int[] choosedId = {-1,-1};
	/**
	 * Holds 86 values, an even count; entries such as 210 exceed the byte range, so the table
	 * needs short.
	 */
	public static short[] pSize = {150, 30, 150, 60, 146, 30, 125, 25, 125, 25, 75, 30, 158, 30, 150, 58, 158, 30, 150, 58,
			135, 54, 165, 20, 210, 100, 135, 30, 150, 58, 158, 50, 210, 105, 175, 100, 125, 25, 75, 30, 158, 30,
			135, 20, 150, 58, 135, 54, 158, 30, 159, 60, 165, 28, 210, 105, 210, 105, 159, 60, 175, 100, 190, 30,
			175, 100, 185, 65, 185, 65, 175, 100, 60, 30, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
	/**
	 * A jagged table with rows of 13, 8, 4 and 9 entries.
	 */
	public static short[][] onealImg = {{53,54,55,56,57,58,59,25,24,17,66,26,28},
		                                {48,49,54,57,10,81,91,100},
		                                {43,6,104,122},
		                                {11,12,13,14,26,83,91,97,99}};
	/**
	 * The compiler turns these Unicode escapes into characters, so at run time each of the 17
	 * entries holds the characters themselves, not backslash sequences.
	 */
	public static String[] captionStr = {"\u5e8f\u7ae0\uff1a\u80cc\u53db", "\u7b2c\u4e00\u7ae0\uff1a\u5386\u7ec3",
			"\u7b2c\u4e8c\u7ae0\uff1a\u56e2\u805a",
			"\u963f\u5947\u4e5f\u6062\u590d\u4e86\u795e\u667a\uff0c\u4e09\u4eba\u4e2d\u53ea\u6709\u72c2\u6218\u58eb\u6d1b\u514b\u4e0b\u843d\u4e0d\u660e\u2026\u2026",
			"\u7b2c\u4e09\u7ae0\uff1a\u89e3\u7981", "\u7b2c\u56db\u7ae0\uff1a\u603b\u653b",
			"\u7b2c\u4e94\u7ae0\uff1a\u51b3\u6218", "\u72ee\u9e6b\u5e742\u6708",
			"\u5996\u9b54\uff1a\u4f60\u4eec\u88ab\u5305\u56f4\u4e86\uff0c\u54c8\u54c8\u2026\u2026\u53d7\u6b7b\u5427\uff01",
			"\u5996\u9b54\uff1a\u54c8\u54c8\u54c8\u2026\u2026\u4f60\u4eec\u4f11\u60f3\u6d3b\u7740\u51fa\u53bb\uff0c\u7ed9\u6211\u6740\uff01",
			"\u56db\u4eba\u5c31\u6b64\u5206\u522b\u2026\u2026", "\u9a6c\u4fee\uff1a\u554a\u2026\u2026",
			"\u6b7b\u7075\u9a91\u58eb\uff1a\u54c8\u54c8\u54c8\u2026\u2026", "\u4e00\u4e2a\u6708\u540e\u2026\u2026",
			"\u53c8\u4e00\u4e2a\u4e00\u5343\u5e74\uff0c\u957f\u7720\u4e8e\u5730\u4e0b\u7684\u9b54\u65cf\u6e10\u6e10\u82cf\u9192\uff0c\u6700\u7ec8\u51b2\u7834\u4e86\u5c01\u5370\uff0c\u4ece\u6b64\u785d\u70df\u56db\u8d77\uff0c\u4eba\u7c7b\u518d\u6b21\u9762\u4e34\u751f\u4e0e\u6b7b\u7684\u8003\u9a8c",
			"\u9b54\u65cf\u7684\u52bf\u529b\u4e0d\u65ad\u58ee\u5927\uff0c\u4eba\u7c7b\u7684\u57ce\u6c60\u63a5\u8fde\u88ab\u653b\u7834\uff0c\u5c38\u9ab8\u904d\u91ce\uff0c\u8840\u6d41\u6210\u6cb3\u2026\u2026",
			"\u4e3a\u4e86\u65e9\u65e5\u6d88\u706d\u9b54\u65cf\uff0c\u7fe1\u7fe0\u57ce\u7684\u9b54\u5251\u58eb\u9a6c\u4fee\u5e26\u9886\u7740\u81ea\u5df1\u7684\u4f19\u4f34\u6765\u5230\u7194\u5ca9\u5730\u72f1\u6267\u884c\u4e00\u4e2a\u673a\u5bc6\u4efb\u52a1\u2026\u2026"};
	//体力
	public static byte sinewMax = 100;
	/**
	 * Built from sinewMax, which is why sinewMax is declared first; the four slots take the value
	 * 100 at load time, so reassigning sinewMax later does not change them.
	 */
	public static byte[] sinew = {sinewMax,sinewMax,sinewMax,sinewMax};
	public static byte stepHF = 10;//回复间隔s
	public static byte stepM = 60;
	public static byte useUsual = 10;//普通关卡，体力消耗
	public static byte useBoss = 10;//boss关卡，体力消耗
	/**
	 * All four slots start at -1 rather than 0.
	 */
	public static int[] sinew_HF = {-1,-1,-1,-1};
	public static byte sinewZuan = 5;//体力一键回复钻石
	public static byte sinewCount = 30;//体力一键回复点数
	//英雄升级
	public static byte stepLevel = 2;
	public static int[][] eValue;
	public static short[] fValue;
	/**
	 * Rows hold 9, 12, 18, 27 and 36 values, each a whole number of triples. In each triple the
	 * second value repeats as the next triple's first and the third is 0, so row 0 reads
	 * (70,40,0), (40,15,0), (15,0,0).
	 */
	public static byte[][] atkSign = {{70,40,0,40,15,0,15,0,0},
		                              {70,50,0,50,30,0,30,10,0,10,0,0},
		                              {70,50,0,50,30,0,30,20,0,20,10,0,10,5,0,5,0,0},
		                              {80,70,0,70,60,0,60,50,0,50,40,0,40,30,0,30,20,0,20,10,0,10,5,0,5,0,0},
		                              {90,80,0,80,70,0,70,60,0,60,50,0,50,40,0,40,30,0,30,25,0,25,20,0,20,15,0,15,10,0,10,5,0,5,0,0}};
	/**
	 * ap and def each have five entries, the same as the number of rows in atkSign.
	 */
	public static int[] ap = new int[]{11,12,13,15,17};//攻击增长
	public static int[] def = new int[]{11,12,13,14,15};
	public static short teachId;
	public static byte teachLen = 7;
	public static byte teachWidth = 60;
	public static byte teachHeight = 70;
	public static short[][] teachInfo;
	public static String[] teachStr;
	
	public static short oActEffectLen = 144;
	public static short eActEffectLen = 162;
	public static byte mapLevel = 1;
	public static byte map1Level = 1;
	/**
	 * Twenty-three entries, the same as guanKaLen; only the last is 1.
	 */
	public static byte[] guanKa = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1};
	public static byte guanKaLen = 23;
	public static int curGuanKaId;
	public static byte[][] diffLv;
	public static short[][] moveR;
	public static byte[] baInfo;
	public static short[] enemyInfo;
	public static byte[] enemyFenBu;
	
	/**
	 * personId and personChoose start with the same four values but are separate arrays, so
	 * writing to one does not change the other.
	 */
	public static byte[] personId = {0,2,3,1};
	public static byte[] personChoose = {0,2,3,1};
	public static byte achievementTotalCount = 50;
	public static int[] achievementInfo;
	/**
	 * Sized from achievementTotalCount at class load, giving 50 slots; reassigning
	 * achievementTotalCount afterwards does not resize it.
	 */
	public static byte[] achievementRms = new byte[achievementTotalCount];
	/**
	 * Sized by the literal 9, which matches achievementCountLen but is not tied to it.
	 */
	public static int[] achievementCount = new int[9];
	public static byte achievementCountLen = 9;
	public static byte achievementLen = 8;
	public static byte[] giftTemp = new byte[3];
	public static byte[] equipTemp = new byte[3];
	public static byte[] personUse = {1,0,0,0};
	/**
	 * Sixteen entries, where the values 7 to 10 each appear twice and 0 fills the rest.
	 */
	public static int[] freeTime = new int[]{7,7,7,0,8,0,8,0,9,0,0,9,10,0,0,10};
	public static int beOnealSelect = 0;
	public static int beTrainSelect = -1;//(-1代表没有)
	public static int curOnealId = 0;
	public static int curTrainId = -1;
    public static short[][][] event;

	/**
	 * Both time arrays start with -1 in each of their three slots.
	 */
	public static int[] rms_time = {-1,-1,-1};
	public static int[] rms_land_time = {-1,-1,-1};
	public static short[] landArea;
	public static byte landAreaLen = 7;
	public static int landCount;
	public static short[][] landInfo;
	public static int landNewCount = -1;
	public static int landState = 1;
	public static byte[] qi = {4,11,16,20,22};
	public static byte[] hu = {3,8};
	public static byte[] Long = {5,9,19};
	public static byte[] sign = {1,0,0,0,0,1};

	public static String[] umEventId;
	public static int[][] umEventInfo;
	public static byte[][] umRms;
	public static byte[] umValue;

	public static int totalZuan;public static int totalMoney;
	public static int totalSpendZuan;public static int totalBuyZuan;public static int totalBuyGold;public static int totalSpendGold;
    public static int totalTapJoyGold;//tapJoy累计获取金币
    public static int totalSpendEquipGold;
	public static byte totalLen = 8;
	/**
	 * The brackets after the name declare an ordinary float[]; these four arrays have 8 slots,
	 * matching totalLen, while eachSpendZuan has 4.
	 */
	public static float eachZuanDollar [] = new float[8];
	public static float eachGoldDollar [] = new float[8];
	public static int eachZuanCount [] = new int[8];
	public static int eachGoldCount [] = new int[8];
	public static int eachSpendZuan [] = new int[4];
	/**
	 * A float keeps about seven significant decimal digits, so running totals of fractional
	 * amounts are approximate.
	 */
	public static float totalZuanDollar;
	public static float totalGoldDollar;
	public static float totalGameDollar;
	public static byte shuaCount;
	public static int shuaTotalCount;
	public static byte shuaMax = 5;
	/**
	 * Two entries, 10 and 20.
	 */
	public static byte[] zuan_given = {10,20};
	
}
