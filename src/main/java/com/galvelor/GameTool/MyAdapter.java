/*
 * Shows item icons in a list or a grid, with one cell per entry of data. In grid mode each cell is
 * an Item whose grade, level and count come from parallel arrays. isNull switches every cell to a
 * blank a2 background. changeBackGround moves a button_force highlight from the previously chosen
 * cell to the tapped one.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quabelia.magicsword.R;

public class MyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public int[] data;
	public int[] grade,level,count;
	public Bitmap[] icon;								//图标
	Item item;
	public int index;			//选中的Item
	public boolean isList;
	public boolean isNull;
	public int[] iconid;
	
	public MyAdapter(Context context) {
		//根据context上下文加载布局
		this.mInflater = LayoutInflater.from(context);
	}
	
	private int mItemIndex = -1; 
	public void setSelectItem(int index) { 
		mItemIndex = index; 
	}

	@Override
	public int getCount() {
		// getCount follows data even when isNull is set, so isNull mode shows data.length blank
		// cells.
		return data==null?0:data.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

/* 创建View方法 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder ;
	try{
		if(isNull){		//空背景
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.gridview_style, null);
				holder.t0 = (ImageView) convertView.findViewById(R.id.imageView1);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.t0.setBackgroundResource(R.drawable.a2);
			
			}else if(data != null){
				if (convertView == null) {
					holder = new ViewHolder();
					if(isList) {
						convertView = mInflater.inflate(R.layout.listview_style, null);
						holder.t0 = (ImageView) convertView.findViewById(R.id.imageView1);
					}else {
						convertView = mInflater.inflate(R.layout.gridview_style, null);
						holder.t0 = (ImageView) convertView.findViewById(R.id.imageView1);
						item = (Item) holder.t0;
						
					}
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
					
				}
				// data holds indices into icon, while grade, level and count are read at the row
				// position itself.
				holder.t0.setImageBitmap(icon[data[position]]);
				
				
				if(isList) {
					convertView.setBackgroundResource(R.drawable.button_null);
				}else {
					item = (Item) holder.t0;
					item.grade = grade[position];			//等级
					item.level = level[position];
					item.count = count[position];			//物品/宝石个数
					item.setBackgroundResource(R.drawable.button_null);
				}
			}
	}catch(Exception e){
		e.printStackTrace();
	}
		return convertView;
	}
	
	public void changeBackGround(AdapterView<?> parent, View v, int position){  
          //记录选中项，并把选中背景从上一个view移到当前view
          index = position;  
          // selectedView is static, so every MyAdapter instance shares one highlight. The old view
          // goes back to button_null before v gets button_force.
          if(selectedView != null)selectedView.findViewById(R.id.imageView1).setBackgroundResource(R.drawable.button_null);
          selectedView=v;
          selectedView.findViewById(R.id.imageView1).setBackgroundResource(R.drawable.button_force);
          
      }  
	  
	  private static View selectedView; //全局view变量

	final class ViewHolder {
		public ImageView t0;
		
	}

}
