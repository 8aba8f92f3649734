/*
 * Binds a list of ItemData to thumbnail rows and treats the final position as a fixed entry that
 * shows a check icon and no caption. Every other row shows the item's bitmap, a selection
 * background when checked, and a caption built from the file name. A missing bitmap starts
 * ItemData.getFromsd, whose callback drops the item if it still has none and then refreshes the
 * list, so rows bind again once loading ends.
 */
package com.campus.hscroll;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.campus.conmon.Utils;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;
import java.util.Date;

public class ItemBaseAdapter extends BaseAdapter
{
	private ArrayList<ItemData> listDatas;
	private int layoutId;
	private int screenWidth;
	
	public ItemBaseAdapter(ArrayList<ItemData> listDatas,int layoutId,int screenWidth)
	{
		this.listDatas = listDatas;
		this.layoutId = layoutId;
		this.screenWidth = screenWidth;
	}
	
	@Override
	public int getCount()
	{
		return listDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		// Inflated views cache their child views in a Holder tag, so recycled rows skip
		// findViewById.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
			holder = new Holder();
			holder.imgView = (ImageView) convertView.findViewById(R.id.imageview_photo);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.sel_layout);
			holder.picName = (TextView) convertView.findViewById(R.id.photo_name);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		
		try
		{
			// The last index is the placeholder that PhotoView appends after the photos, so it is
			// never read as a photo.
			if(position != listDatas.size()-1){
				ItemData itemData = listDatas.get(position);
				if(itemData.getBitmap() == null){
					itemData.getFromsd(new ItemData.LoadOk() {
						@Override
						public void loadOver(ItemData itemData) {
							if(itemData.getBitmap() == null)
							{
								listDatas.remove(itemData);
							}
							notifyDataSetChanged();
						}
					});
				}
				// Right after a load starts the bitmap is usually still null, so a recycled row
				// keeps its old image until loadOver calls notifyDataSetChanged.
				if(itemData.getBitmap() != null){
					holder.imgView.setImageBitmap(itemData.getBitmap());
				}
				if(itemData.isCheck()){
					holder.linearLayout.setBackgroundResource(R.drawable.campus_photo_sel_bg);
				}else{
					holder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				String name = itemData.getImgPath();
				// Strips the directory and the four-character extension, so
				// "/dir/1500000000000.jpg" yields "1500000000000", which is parsed as epoch
				// milliseconds for the caption; a non-numeric name throws, and the empty catch
				// leaves the caption as it was.
				name = name.substring(name.lastIndexOf("/")+1, name.length()-4);
				holder.picName.setText(Utils.getDataTime(new Date(Long.valueOf(name))));
			}else{
				holder.imgView.setImageResource(R.drawable.campus_check);
				holder.picName.setText("");
				holder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
			}
		}catch (Exception e) {}
		
		return convertView;
	}
	
	private class Holder
	{
		public ImageView imgView;
		public LinearLayout linearLayout;
		public TextView picName;
	}
	
	/**
	 * Toggles the check flag of the item at the index given at construction and refreshes the
	 * list; an out-of-range index is swallowed by the catch.
	 */
	class OnClickBg implements View.OnClickListener{

		private int idx;
		public OnClickBg(int idx) {
			this.idx = idx;
		}
		@Override
		public void onClick(View v) {
			
			try{
				ItemData itemData = listDatas.get(idx);
				if(itemData.isCheck()){
					itemData.setCheck(false);
				}else{
					itemData.setCheck(true);
				}
				ItemBaseAdapter.this.notifyDataSetChanged();
			}catch (Exception e) {}
			
		}
	}
	
	
}
