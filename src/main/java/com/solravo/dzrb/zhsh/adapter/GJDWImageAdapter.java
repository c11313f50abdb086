package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.common.AsyncImageLoader;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.sideshow.SideShowView;
import com.founder.dpsstore.HTTPUtils;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for image rows, each with up to three pictures. The layout is picked from
 * headingChartStyle inside the row's extproperty JSON.
 */
public class GJDWImageAdapter extends ImageAdapter {
	protected LayoutInflater mInflater;
	protected AsyncImageLoader asyncImageLoader;
	protected String pubServer;
	protected int theParentColumnId;
	protected ArrayList<HashMap<String, String>> images;
	ReaderApplication readApp;
	/**
	 * The constructor completes this as "&size=" + the ImgGridImageSize string + "&resolution=" +
	 * screen resolution. For example, "200" and "720x1280" give "&size=200&resolution=720x1280".
	 */
	protected String imgListSize = "&size=";
	Resources res;
	public final int defResID = R.drawable.waiting;
	private Activity activity = null;
	Context mContext = null;
	AbsListView imageGrid = null;
	public static boolean isChecked;
	protected String m_strColumnId = "&columnId=";
	protected int m_nColumnId = 0;
	private String TAG="ImageAdapter";
	protected ImageLoader imageLoader;
	protected ImageLoadingListener animateFirstListener;
	private SideShowView myMoveView;

	protected boolean is2Gor3G;

	/**
	 * ListView requires every value returned by getItemViewType to be at least 0 and below
	 * getViewTypeCount, which is VIEW_COUNTER.
	 */
	private static final int TYPE_BIG = 0;
	private static final int TYPE_L2R1 = 2;
	private static final int TYPE_L1R2 = 1;
	private static final int TYPE_T1B2 = 3;
	private static final int TYPE_T2B1 = 4;

	private static final int VIEW_COUNTER = 5;

	@Override  
	public int getItemViewType(int position) {
		
		// With no extproperty, or JSON that parses to an empty map, the row uses TYPE_L1R2.
		String extProperty = MapUtils.getString(images.get(position), "extproperty");
		int chartStyle = TYPE_L1R2;
		
		if(extProperty!=null && !StringUtils.isBlank(extProperty)){
			HashMap<String, String> tempMap = JsonUtils.toHashMap(extProperty);
			if(tempMap!=null && tempMap.size()>0){
				chartStyle = MapUtils.getInteger(tempMap, "headingChartStyle");
			}
		}
		
		return chartStyle;
	}

	@Override  
	public int getViewTypeCount() {  
	    return VIEW_COUNTER;  
	         
	}  
	
	public GJDWImageAdapter(Activity activity, Context context,
			ArrayList<HashMap<String, String>> images, AbsListView imageGrid,int pColumnId) {
		super(context, images, pColumnId, null, null);
		this.activity = activity;
		this.mContext = context;
		this.images = images;
		this.imageGrid = imageGrid;
		asyncImageLoader = new AsyncImageLoader(mContext);
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// ImageLoader.getInstance() returns a shared loader, so this offline setting applies to
		// every user of it. It is refreshed here and before each image load.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		
		readApp = (ReaderApplication) this.activity.getApplication();
		pubServer = readApp.pubServer;
		theParentColumnId = pColumnId;
		mInflater = LayoutInflater.from(context);
		imgListSize += mContext.getString(R.string.ImgGridImageSize)+"&resolution="+readApp.screenResolution;
		res = context.getResources();
		// The network type is read once here. Later network changes are not seen by this adapter.
		is2Gor3G = getNetType(context);
		Log.i(TAG, "is2Gor3G==="+is2Gor3G);
	}

	public int getM_nColumnId()
	{
		return m_nColumnId;
	}
	
	public void setM_nColumnId( int nColumnId )
	{
		m_nColumnId = nColumnId;
	}
	
	public void setData(ArrayList<HashMap<String, String>> images) {
		this.images = images;
	}
	
	public void setMyMoveView(SideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	public void setClear() {
		if (images != null) {
			images.clear();
		}
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		int itemViewType = position;
		Holder holder = null;
		
		int type = this.getItemViewType(position);
		
		Log.i(TAG, "image执行了getview方法，position==="+position);
		// The layouts do not all contain every view, so findViewById can leave holder fields null.
		// The text setters below check for null.
		if (converView == null) {
			holder = new Holder();
			
			switch (type) {
			case TYPE_BIG:
				converView = mInflater.inflate(R.layout.gjdw_imagelist_big1, null);
				break;
			case TYPE_L1R2:
				converView = mInflater.inflate(R.layout.gjdw_imagelist_l1r2, null);
				break;
			case TYPE_L2R1:
				converView = mInflater.inflate(R.layout.gjdw_imagelist_l2r1, null);
				break;
			default:
				break;
			}
			
			holder.imageView1 = (ImageView) converView.findViewById(R.id.iamgelist_iv1);
			holder.commentCountTV = (TextView) converView.findViewById(R.id.commentCount_tv);
			holder.imageView2 = (ImageView) converView.findViewById(R.id.iamgelist_iv2);
			holder.imageView3 = (ImageView) converView.findViewById(R.id.iamgelist_iv3);
			holder.gridLinearLayout = (RelativeLayout) converView.findViewById(R.id.grid_linearlayout);
			holder.textView = (TextView) converView.findViewById(R.id.image_item_textview);
			holder.count_pic_tv = (TextView) converView.findViewById(R.id.count_pic_tv);
			holder.time = (TextView) converView.findViewById(R.id.time);
			holder.readCount_tv = (TextView) converView.findViewById(R.id.readCount_tv);
			
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		
		Log.i(TAG, "image执行了getview方法，position==="+position);
		HashMap<String, String> imageMap = images.get(itemViewType);
		String imageID = MapUtils.getString(imageMap, "fileId");
		String imageUrl = MapUtils.getString(imageMap, "imageUrl");
		String imageTilte = MapUtils.getString(imageMap, "title");
		String countPic = MapUtils.getString(imageMap, "picCount");
		String time = MapUtils.getString(imageMap, "publishtime");
		time = DateUtils.transRelativeTime(time);
		String readCount = MapUtils.getString(imageMap, "readCount");
		String commentCount = MapUtils.getString(imageMap, "commentCount");
		//组图数量 画轴数量 新闻评论数
		if(holder.commentCountTV !=null){
			holder.commentCountTV.setText(commentCount);
		}
		
		if(holder.textView !=null){
			holder.textView.setText(imageTilte);
		}
		if(holder.readCount_tv !=null){
			holder.readCount_tv.setText(readCount);
		}
		
		if(holder.time !=null){
			holder.time.setText(time);
		}
		
		if(holder.count_pic_tv !=null){
			holder.count_pic_tv.setText(countPic);
		}

		// threePhotosUrl text between the first "[" and last "]" is split on commas. The text
		// inside the quotes of each piece is kept, and "\/" becomes "/". For example,
		// ["a\/1.jpg","b.jpg"] gives a/1.jpg and b.jpg.
		final ArrayList<String> imageUrls = new ArrayList<String>();
		

		ArrayList<ImageView> imageN = new ArrayList<ImageView>();
		imageN.add(holder.imageView1);
		imageN.add(holder.imageView2);
		imageN.add(holder.imageView3);
		
		String images = MapUtils.getString(imageMap, "threePhotosUrl");

		String imageTemp = ""; 

		// With a missing value or no brackets, the exception leaves imageTemp as "". That splits
		// into one piece with no quotes, so no URLs are added.
		try {
			
			imageTemp = images.substring(images.indexOf("[") + 1, images.lastIndexOf("]"));
			Log.i(TAG, "imageTemp==="+imageTemp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String imageName = MapUtils.getString(imageMap, "imageUrl");
		
		String[] listSplit = imageTemp.split(",");
		for (String imagename : listSplit) {
			
				int firstIndex = imagename.indexOf("\"");
				int lastIndex = imagename.lastIndexOf("\"");
				
				if(-1 != firstIndex && -1 != lastIndex){
					imagename = imagename.substring(imagename.indexOf("\"") + 1, imagename.lastIndexOf("\""));
					imagename = imagename.replaceAll("\\\\/", "/");
					imageUrls.add(imagename);
				}
		}
		
		if (imageUrls != null && imageUrls.size() > 0) {
			for (int i = 0; i < imageUrls.size(); i++) {

				// isChecked is static and shared by all instances. When it is false, pictures
				// always load. When it is true, they load only off 2G/3G, and otherwise just the
				// default logo is shown.
				if (!isChecked) {
					String image = imageUrls.get(i);

					if (!image.equals("")) {
						// Whether pubServer is prefixed depends on the row's imageUrl field, not
						// on each photo URL.
						if (imageName.indexOf("http") < 0) {
							image = pubServer + image;
						}
						// The placeholder is set before loading, so a recycled view does not show
						// the previous row's picture while the new one downloads.
						imageN.get(i).setImageResource(R.drawable.list_image_default_logo);
						image = image + imgListSize+"&columnId="+m_nColumnId;
						imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
						imageLoader.displayImage(image, imageN.get(i), null, animateFirstListener);

					} else {
						imageN.get(i).setImageResource(R.drawable.list_image_default_logo);
					}

				} else if (is2Gor3G) {
					imageN.get(i).setImageResource(R.drawable.list_image_default_logo);
				} else {
					String image = imageUrls.get(i);

					if (!image.equals("")) {
						if (imageName.indexOf("http") < 0) {
							image = pubServer + image;
						}
						image = image + imgListSize+"&columnId="+m_nColumnId;
						imageN.get(i).setImageResource(R.drawable.list_image_default_logo);
						imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
						imageLoader.displayImage(image, imageN.get(i), null, animateFirstListener);
					} else {
						imageN.get(i).setImageResource(R.drawable.list_image_default_logo);
					}
				}
			}
		}

		return converView;
	}

	@Override
	public int getCount() {
		if (images.size() == 0) {
			Log.i(TAG, "图片列表为0了");
		} else {
			Log.i(TAG, "images.size()===" + images.size());
		}
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class Holder {
		TextView commentCountTV;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		RelativeLayout gridLinearLayout;
		TextView textView;
		TextView abstract_tv;
		TextView tag;
		TextView count_pic_tv;
		TextView time;
		TextView readCount_tv;
	}

	/**
	 * 
	 * 判断网络是否是2g3g连接
	 */
	public boolean getNetType(Context context) {
		// Any active network other than Wi-Fi counts as 2G/3G. Any exception, including having no
		// active network, returns false. The is2Gor3G field is also written.
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info.getTypeName().toLowerCase().equalsIgnoreCase("wifi")) {
				is2Gor3G = false;
			} else {
				String netType = info.getExtraInfo().toLowerCase();
				is2Gor3G = true;
			}
			result = is2Gor3G;

		} catch (Exception e) {
		}
		return result;
	}
	
	private static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

		/**
		 * This list is static, so the fade plays only the first time a URI is shown in the
		 * process. The list grows with each distinct URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			// A null bitmap is skipped, so a failed load does not mark the URI as already shown.
			if (firstDisplay && loadedImage!=null) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}

	}

}
