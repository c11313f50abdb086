/*
 * Supplies a GridView with one cell per Column, each showing the column name and an image. setData
 * hands in the list, and getView reuses a recycled cell's ViewCache through its tag, writes the
 * name and tags the ImageView with the image URL. The image comes from AsyncImageLoader: a
 * non-null return value is shown at once. When a load finishes later, the callback finds the cell
 * again through that URL tag in mGridView, shows the image and stores it through CacheUtils.
 * Because cells are recycled, the URL tag keeps a late callback from drawing into a cell that now
 * shows another column.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.AsyncImageLoader;
import com.solravo.dzrb.zhsh.common.CacheUtils;

import java.util.ArrayList;

/**
 * 栏目列表Adapter
 */
public class ColumnAdapter extends BaseAdapter {
	private ArrayList<Column> dataAdapter;
	private Activity mActivity = null;
	private Context mContext;
	// 获取layoutInflater对象，用来导入布局
	private LayoutInflater mInflater = null;
	private String pubServer = null;
	private ReaderApplication readApp = null;

	/**
	 * Starts as "&size=", and the constructor appends the SColumnImgSize string resource, then
	 * "&resolution=" and the application's screenResolution.
	 */
	private String columnImgSize = "&size=";
	private AsyncImageLoader asyncImageLoader = null;
	// 缓存图片
	private Drawable cacheDrawable = null;
	/**
	 * Copied once from the application's thisAttID in the constructor, then passed to the loader
	 * and to CacheUtils together with the column id.
	 */
	private int mAttId = 0;

	private GridView mGridView = null;
	private Resources res = null;

	public ColumnAdapter(Activity mAct, Context mCon, GridView gv) {
		mActivity = mAct;
		mContext = mCon;
		// The activity's Application must be a ReaderApplication, or this cast throws
		// ClassCastException.
		readApp = (ReaderApplication) mActivity.getApplication();
		pubServer = readApp.pubServer;
		mInflater = mActivity.getLayoutInflater();
		mInflater = LayoutInflater.from(mContext);
		columnImgSize += mContext.getString(R.string.SColumnImgSize)
				+ "&resolution=" + readApp.screenResolution;
		asyncImageLoader = new AsyncImageLoader(mContext);
		mAttId = readApp.thisAttID;
		mGridView = gv;
		res = mContext.getResources();
	}

	public void setData(ArrayList<Column> mData) {
		this.dataAdapter = mData;
	}

	@Override
	public int getCount() {
		// Stays 0 until setData has been given a list, so the grid shows nothing instead of
		// failing.
		int count = 0;
		if (dataAdapter != null)
			count = dataAdapter.size();
		return count;
	}

	@Override
	public Column getItem(int index) {
		Column column = null;
		if (dataAdapter != null)
			column = dataAdapter.get(index);
		return column;
	}

	@Override
	public long getItemId(int index) {
		// The column's own id is used as the row id, and 0 is returned when no data is set.
		int id = 0;
		Column column = getItem(index);
		if (column != null)
			id = column.getColumnID();
		return id;
	}

	@Override
	public View getView(int position, // 当前adapter中显示的记录中的第几条，从上到下，下标从0开始
			View convertView, // 滚动中，移动到屏幕以外的view，再次利用来填充屏幕以内的条目
			ViewGroup parentView) { // adapter中填充view的上级元素，GridView
		int mPosition = position;
		View mRowView = convertView;
		// 用ViewCache的缓存加快速度
		ViewCache mViewCache;
		// 如果不是第一次初始化View，就用mViewCache取出来生成view。mViewCache用tag对应到view
		if (mRowView == null) {
			// 把layout文件中的view填入到mRowView，也就是填入到gridView中。gridView相当于一个ViewGroup
			// 导入布局并赋值给convertview
			mRowView = mInflater.inflate(R.layout.column_item_grid, null);
			// 创建一个viewCache对象，并把convertview传入
			mViewCache = new ViewCache(mRowView);
			// 把mViewCache和view对象绑定到一起
			mRowView.setTag(mViewCache);
		} else {
			// 取出绑定的viewCache对象
			mViewCache = (ViewCache) mRowView.getTag();
		}

		Column mapData = getItem(mPosition);

		String strColumnName = mapData.getColumnName();
		String strColumnImgUrl = mapData.getColumnImgUrl();
		final int iColumnId = mapData.getColumnID();

		ImageView mImageView = mViewCache.getImageView();
		TextView mTextView = mViewCache.getTextView();
		// 栏目名称
		mTextView.setText(strColumnName);
		// 图片网址
		mImageView.setTag(strColumnImgUrl);

		// The returned drawable is used right below. The callback handles an image that is
		// delivered later.
		cacheDrawable = asyncImageLoader.loadDrawable(mAttId, iColumnId,
				strColumnImgUrl, strColumnImgUrl,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// The cell is looked up by URL rather than by capturing mImageView,
						// because by then the cell may be showing another position. Null means no
						// cell still shows this URL, so nothing is drawn or saved.
						ImageView imageViewByTag = (ImageView) mGridView
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							// Returning here skips CacheUtils.saveDrawable, so a null result is
							// never cached.
							if (imageDrawable == null)
								return;
							imageViewByTag.setImageDrawable(imageDrawable);
							{
								// 缓存图片
								CacheUtils.saveDrawable(mContext, res, mAttId,
										iColumnId, imageUrl, imageDrawable);
							}
						}
					}
				});
		// A non-null result is shown at once. Otherwise the row is cleared and waits for the callback.
		if (cacheDrawable != null) {
			mImageView.setImageDrawable(cacheDrawable);
		} else {
			// Clearing stops a recycled cell from keeping the previous column's image while the
			// new one loads.
			mImageView.setImageDrawable(null);
		}
		return mRowView;
	}

	/**
	 * Holds the cell's root view. Each getter runs findViewById on every call and stores the
	 * result in its field.
	 */
	public class ViewCache {
		private View baseView;
		private ImageView mImageView;
		private TextView mTextView;

		ViewCache(View base) {
			this.baseView = base;
		}

		public ImageView getImageView() {
			mImageView = (ImageView) baseView
					.findViewById(R.id.image_column_item);
			return mImageView;
		}

		public TextView getTextView() {
			mTextView = (TextView) baseView
					.findViewById(R.id.text_column_item);
			return mTextView;
		}
	}
}
