/*
 * Uses the same cell scheme as the men's list, but over Constant.womenAddress: recycled views keep
 * their ImageView in a holder tag, and each call only sets the drawable for the position as the
 * background.
 */
package com.misalin.suite.photos.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.misalin.suite.photos.editor.R;
import com.misalin.suite.photos.editor.constant.Constant;

public class WomenAdapter extends BaseAdapter {
	private class ViewHolder{
		public ImageView image;
	}
private Context context;
	
	
	public WomenAdapter(Context cx) {
		this.context = cx;
	}
	
	
	/**
	 * With 27 entries in womenAddress, the grid shows exactly 27 cells.
	 */
	public int getCount() {
		return Constant.womenAddress.length;
	}

	
	public Object getItem(int position) {
		return null;
	}

	
	public long getItemId(int position) {
		return 0;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		  if (convertView == null) {        
		        convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter, null);
		        holder = new ViewHolder();
		        holder.image =(ImageView) convertView.findViewById(R.id.bookMarkImage);
		        convertView.setTag(holder);
		    } else {
		        holder = (ViewHolder) convertView.getTag();
		    }
		 
		 // The position is the array index, not the number in the drawable name, so position 2
		 // shows lady_04 because the names skip numbers.
		 holder.image.setBackgroundResource(Constant.womenAddress[position]);
	    return convertView;
	}
}
