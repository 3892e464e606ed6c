/*
 * Backs an image list with one cell per drawable id in Constant.menAddress, inflating the adapter
 * layout once per recycled view and keeping its ImageView in a holder tag so later calls only swap
 * the background.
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

public  class MenAdaptor extends BaseAdapter {
	private class ViewHolder{
		public ImageView image;
	}
	private Context context;




	public MenAdaptor(Context cx) {
		this.context = cx;
	}
	
	/**
	 * The array length sets the count, so every position passed to getView indexes menAddress
	 * directly.
	 */
	public int getCount() {
		return Constant.menAddress.length;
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
		        // The tag carries the holder, which spares a findViewById when this view comes
		        // back recycled.
		        convertView.setTag(holder);
		    } else {
		        holder = (ViewHolder) convertView.getTag();
		    }
		 holder.image.setBackgroundResource(Constant.menAddress[position]);
		 
		return convertView;
	}

}
