/*
 * Builds each row of a list in one of three formats, picked by type. 成就 rows read a flat
 * achievement table in Info and show a name, a description, a diamond reward and a progress line.
 * 任务 rows show task strings in reverse order from the current task, and '#' colour markers in them
 * become coloured spans. boss获得 rows show dropped items from the itemType, itemId and itemCount
 * arrays. The caller must set type, count and the bitmap and data arrays before the list draws,
 * because getCount returns count and getView indexes those arrays by position.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabelia.magicsword.R;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.logic.BossDialog;
import com.quabelia.magicsword.MainThread;

public class ListAdapter1 extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * achieve holds six backgrounds. Indices 0, 2 and 4 are the name, content and prize cells of a
	 * done row, and indices 1, 3 and 5 are the same cells of a pending row.
	 */
	public Bitmap[] icon1,icon2,achieve;
	public int count,index;
	Context context;

	
	public int[] itemType,itemId,itemCount;	//boss掉落的战利品
	int achieveColor,backColor;
	/**
	 * These are loaded when the first 成就 row is inflated. A null get also triggers loading both
	 * colours, so they are set before any 成就 row is bound.
	 */
	String process,get;//列表文字
	SpannableStringBuilder style;
	
	static final byte 成就 = 0;
	static final byte 任务 = 1;
	static final byte boss获得 = 2;
	public int type;	//成就、任务或boss列表 显示的格式不一样
	private int mItemIndex = -1; 
	public Bitmap[] icon0;
	
	public ListAdapter1(Context context) {
		this.context = context;
		this.mInflater =  LayoutInflater.from(context);
	}
	public void setSelectItem(int index) { 
		mItemIndex = index; 
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder ;
			if (convertView == null) {
			
				holder = new ViewHolder();
				// 得到各个控件的对象
				if(type == 成就) {
					convertView = mInflater.inflate(R.layout.listcell1, null);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.name.getPaint().setFakeBoldText(true);
					holder.listcount = (TextView) convertView.findViewById(R.id.listcount);
					holder.listcount.getPaint().setFakeBoldText(true);
					holder.content = (TextView) convertView.findViewById(R.id.content);
					holder.content.getPaint().setFakeBoldText(true);
					holder.prize = (TextView) convertView.findViewById(R.id.prize);
					holder.prize.getPaint().setFakeBoldText(true);
					
					
					if(process == null) {
						process = Tool.getString(MainThread.getContextInstance(), R.string.完成度);
					}
					if(get == null) {
						achieveColor = MainThread.getContextInstance().getResources().getColor(R.color.achieve);
						backColor = MainThread.getInstance().getResources().getColor(R.color.black);
						get = Tool.getString(MainThread.getContextInstance(), R.string.已获得);
					}
				}else if(type == 任务) {
					convertView = mInflater.inflate(R.layout.listcell2, null);
					holder.content = (TextView) convertView.findViewById(R.id.content);
					holder.content.getPaint().setFakeBoldText(true);
					holder.prize = (TextView) convertView.findViewById(R.id.prize);
					holder.prize.getPaint().setFakeBoldText(true);
				}
				else if(type == boss获得) {
					convertView = mInflater.inflate(R.layout.listcell3, null);
					holder.content = (TextView) convertView.findViewById(R.id.content);
					holder.content.getPaint().setFakeBoldText(true);
					holder.prize = (TextView) convertView.findViewById(R.id.prize);
					holder.prize.getPaint().setFakeBoldText(true);
					holder.prize.setTextColor(MainThread.getInstance().getResources().getColor(R.color.Prize0));
					holder.icon = (Item) convertView.findViewById(R.id.imageView1);
					holder.icon.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), BossDialog.back));
					
				}
				// 为view设置标签
				convertView.setTag(holder);
			} else {
			// 取出holder
			holder = (ViewHolder) convertView.getTag();
			}
			
			switch (type) {
			case 成就:
				// Each achievement takes achievementLen ints. With achievementLen 8, row 2 starts
				// at 16 and reads offsets 16 and 17 as string indices for its name and
				// description.
				holder.name.setText(Info.achievementStr[Info.achievementInfo[Info.achievementLen * position]]);
				holder.content.setText(Info.achievementStr[Info.achievementInfo[Info.achievementLen * position + 1]]);
				
				//显示什么任务完成奖励几钻石
				if(Info.achievementRms[position] == 0) {
					// Offset 7 is the reward amount. Tool.setImgStyle replaces the range 0 to 1
					// with the zuan1 image, which is then followed by " X n".
					style = new SpannableStringBuilder("  X "+Info.achievementInfo[Info.achievementLen * position + 7]);
					Tool.setImgStyle(style, 0, 1, R.drawable.zuan1);
				}else if(Info.achievementRms[position] == 1) {
					style = new SpannableStringBuilder("  X "+Info.achievementInfo[Info.achievementLen * position + 7]);
					Tool.setImgStyle(style, 0, 1, R.drawable.zuan1);
				}
				holder.prize.setText(style);
				
				// This is cleared first because a recycled view can still hold the previous row's
				// text.
				holder.listcount.setText("");

				
				//完成进度和成就标题背景色
				if(Info.achievementRms[position] == 0){			//没完成
					
					Resources r = context.getResources();
					holder.name.setBackgroundDrawable(Tool.changeBitToDraw(r, achieve[1]));
					holder.content.setBackgroundDrawable(Tool.changeBitToDraw(r, achieve[3]));
					holder.prize.setBackgroundDrawable(Tool.changeBitToDraw(r, achieve[5]));
					
					
					holder.listcount.setTextColor(backColor);
					
					
					// When offset 6 is 1, the progress line is shown and offset 3 is its target.
					// Offset 2 picks the current value: 7 reads totalMoney, 8 reads totalZuan, and
					// any other kind reads achievementCount at the index stored in offset 4.
					if(Info.achievementInfo[Info.achievementLen * position + 6] == 1)		{	//显示进度
						
						
						if(Info.achievementInfo[Info.achievementLen * position  +2] == 7){	//类型不同要用到不同的数据
							holder.listcount.setText(process  + ":"+ Info.totalMoney+ " / "+ Info.achievementInfo[Info.achievementLen * position + 3]);
							
						}else if(Info.achievementInfo[Info.achievementLen * position  +2] == 8){	//8 显示钻石总数
							
							holder.listcount.setText(process + ":"+ Info.totalZuan+ " / "+ Info.achievementInfo[Info.achievementLen * position + 3]);
						}else{	
							
							holder.listcount.setText(process + ":"+ Info.achievementCount[Info.achievementInfo[Info.achievementLen * position + 4]] + " / "
									+ Info.achievementInfo[Info.achievementLen * position + 3]);
						}
					}
				}else if(Info.achievementRms[position] == 1){	//完成了
					holder.name.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[0]));
					holder.content.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[2]));
					holder.prize.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[4]));
					
					holder.listcount.setTextColor(achieveColor);
					holder.listcount.setText(get);
				}
	
				break;
				
			case 任务:
				String s;
				// Rows run backwards from the current task. With taskId 3, row 0 shows taskStr[3]
				// and row 1 shows taskStr[2]. Once taskId reaches taskLen, rows count down from
				// taskStr[taskLen - 1].
				if(Info.taskId < Info.taskLen) {
					s = getTaskStr(Info.taskStr[Info.taskId - position]);
				}else{
					s = getTaskStr(Info.taskStr[Info.taskLen - 1 - position]);
				}
				style = new SpannableStringBuilder(s);
				// getTaskStr has just refilled sign and color. Each pair sign[i], sign[i+1] bounds
				// a span coloured wordColor[color[i/2]], and the loop stops at the first -1 start.
				if(sign != null) {
					for(int i=0;  i<sign.length && sign[i] != -1; i+=2) {
						Tool.setTextColor(style, sign[i], sign[i+1], wordColor[color[i/2]]);
						
					}
				}
				
				//显示关卡描述
				holder.content.setText(style);
				
				
				if(position <= Info.taskId || position == (Info.taskLen - 1)){
					
					holder.content.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[2]));
					holder.prize.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[4]));
				}else{
					
					holder.content.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[3]));
					holder.prize.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), achieve[5]));
				}
				

				
				
				//显示行内的完成度
				//已完成 挑战中 未挑战
				if( Info.taskId - position < Info.taskId 				
						|| Info.taskId - position == Info.taskLen){
					// This branch is taken whenever position is above 0, so with taskId 3, rows 1
					// and 2 show 已完成. Row 0 alone meets the next test and shows 进行中.
					holder.prize.setText(Tool.getString(MainThread.getContextInstance(), R.string.已完成));
					
				}else if(Info.taskId - position == Info.taskId){
					
					holder.prize.setText(Tool.getString(MainThread.getContextInstance(), R.string.进行中));
					
				}else{
					holder.prize.setText("");
				} 
				break;

			case boss获得:
				holder.content.setText(GameLogic.cs[position]);
				holder.prize.setText(" X "+itemCount[position]);
				
				// 药品 and 配方 take icon2 at itemId, while 金钱 and 钻石 use the shared Info bitmaps. 防具
				// and 武器 set no image.
				holder.icon.count = 1;
				switch (itemType[position]) {
				case Prop.防具:
					
					break;
				case Prop.武器:
					
					break;
				case Prop.药品:
					holder.icon.setImageBitmap(icon2[itemId[position]]);
					holder.icon.level = 1;
					break;
				case Prop.金钱:
					
					holder.icon.setImageBitmap(Info.money);
					holder.icon.level = 1;
					break;
				case Prop.配方:
					holder.icon.setImageBitmap(icon2[itemId[position]]);
					holder.icon.level = 1;
					break;
				case Prop.钻石:
					
					holder.icon.setImageBitmap(Info.zuan);
					holder.icon.level = 1;
					break;

				default:
					break;
				}
				
				break;
			}
			
			return convertView;
	}
	 
	  public void changeBackGround(AdapterView<?> parent, View v, int position){  
          index = position;  
          selectedView = v;  
      }  
	  
	  private View selectedView; //全局view变量

		/**
		 * Caches the views found at inflation so recycled rows skip findViewById. Fields that the
		 * current format does not use stay null.
		 */
		final class ViewHolder {
		public TextView name;
		public TextView content;
		public TextView listcount;
		public TextView prize;
		public Item icon;
		
	}

		/**
		 * These hold the result of the latest getTaskStr call. sign holds start/end pairs for up
		 * to two segments, with -1 when a slot is unused, and color holds the digit of each
		 * segment.
		 */
		int[] sign,color;
		int[] wordColor = {-16777216,-8470043,-131094,-10102675,-12733205,-5087239,-417489,-1429173};
		/**
		 * Strips each '#' plus the digit after it and records span bounds in the stripped text. A
		 * nonzero digit opens a segment at the current length, and '0' closes it. For example,
		 * "a#1bc#0d" returns "abcd" with sign {1,3,-1,-1} and color {1,0}. A trailing '#' or a
		 * non-digit after '#' throws.
		 */
		public String getTaskStr(String s) {
			int len = s.length();
			sign = new int[4];
			sign[0] = -1;
			sign[1] = -1;
			sign[2] = -1;
			sign[3] = -1;
			color = new int[2];
			int segment=0;
			StringBuffer sb = new StringBuffer();
			
			char c;
			for(int i=0;i<len;) {
				c = s.charAt(i);
				if(c=='#') {
					//#后一位为颜色序号，0表示颜色段结束
					i++;
					int colorIndex = Integer.parseInt(String.valueOf(s.charAt(i)));
					if(colorIndex != 0) {
						sign[segment*2] = sb.length();
						color[segment] = colorIndex;
					}else{
						sign[segment*2+1] = sb.length();
						segment++;
					}
					
					
					i++;
				}else{
					sb.append(c);
					i++;
				}
			}

			
			return sb.toString();
	}
}
