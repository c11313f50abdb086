/*
 * Builds one list cell per Column, showing its name and, when it has an image URL, a picture
 * loaded through the shared ImageLoader. Tapping a cell opens one of three screens, chosen first
 * by the column's name and then by its style. The nested listener fades in each image URL only the
 * first time it is shown, using a static list that every adapter instance shares.
 */
package com.solravo.dzrb.zhsh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.sideshow.SideNewsCurrentColumnActivity;
import com.solravo.dzrb.zhsh.sideshow.SideOutWebViewActivity;
import com.founder.dpsstore.HTTPUtils;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class YztColumnAdapter extends BaseAdapter
{
	/**
	 * Parent column id; it is passed on as theParentColumnID when a regular column is opened.
	 */
	protected int theParentColumnId;
	private ArrayList<Column> columns;
	private ImageLoader imageLoader; // Imageloader 对象
	private Activity context;
	private ImageLoadingListener animateFirstListener;
	public YztColumnAdapter(Activity context,ArrayList<Column> columns,int theParentColumnId)
	{
		super();
		this.context=context;
		this.columns=columns;
		this.theParentColumnId=theParentColumnId;
		this.imageLoader=ImageLoader.getInstance();
		this.animateFirstListener=new AnimateFirstDisplayListener();
		// ImageLoader is a shared singleton, so this switch affects every user of it. It is set
		// from the online state when the adapter is built and again before each image load, so
		// images come only from cache while offline.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));
	}
	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new cell on every call rather than reusing convertView. The click listener
	 * captures the Column at this position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=View.inflate(context, R.layout.yzt_column_item, null);
		final Column column=columns.get(position);
		
		ImageView img=(ImageView)view.findViewById(R.id.yzt_column_item_img);
		TextView columnName=(TextView)view.findViewById(R.id.yzt_column_item_text);
		columnName.setText(column.getColumnName());
		
		String columnImgUrl=column.getColumnImgUrl();
		// Columns with a blank image URL keep whatever image the layout defines, and no load is
		// started.
		if(!StringUtils.isBlank(columnImgUrl))
		{
			imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));
			imageLoader.displayImage(columnImgUrl, img, null, animateFirstListener);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The name check runs before the style check, so a column with this name opens
				// PersonnelActivity whatever its style.
				if(column.getColumnName().equals("人事查询")){
					Intent intent = new Intent(context, PersonnelActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("thisAttID", column.getColumnID());
					bundle.putInt("columnStyle", column.getColumnStyle());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{
					// This branch passes thisAttID as a String, while the other two branches pass
					// it as an int.
					if(column.getColumnStyle()==206){//网络链接
						Log.i("AAA", "AAA-BBB-0");
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("thisAttID", String.valueOf(column.getColumnID()));
						bundle.putString("URL", column.getLinkUrl());
						intent.putExtras(bundle);
						intent.setClass(context, SideOutWebViewActivity.class);
						context.startActivity(intent); 
					}else{
						Log.i("AAA", "AAA-BBB-1");
						// Regular columns pass the whole serialized Column along with its id, the
						// parent id, its name and a flag to show the back button.
						Intent intent=new Intent(context,SideNewsCurrentColumnActivity.class);
						Bundle bundle=new Bundle();
						bundle.putInt("thisAttID", column.getColumnID());
						bundle.putSerializable("column", column);
						Log.i("AAA", "AAA-BBB-2:"+column.getColumnTopNum());
						bundle.putInt("theParentColumnID", theParentColumnId);
						// 被点击的栏目的栏目名称
						bundle.putString("theCurrentColumnName", column.getColumnName());
						// 显示返回按钮
						bundle.putBoolean("showBackBtn", true);
						
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			}
		});
		return view;
	}
	/**
	 * The static, synchronized list lives as long as the process and grows by one entry for each
	 * distinct URL shown.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the whole block, so the URL is not recorded and may still fade
			// in on a later load.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of URL u fades in over 100 ms and adds u to
				// the list, and later loads of u appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
