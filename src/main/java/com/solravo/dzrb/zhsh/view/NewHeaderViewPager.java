/*
 * A header carousel pager that sizes itself from a width-to-height ratio and takes every touch for
 * itself. It tells a tap from a horizontal swipe or a vertical scroll, and turns a tap into
 * opening a page for the current item. A caller must first bind the item maps and an Activity with
 * setDataList, and update the current page index with setDate. onTouchEvent then maps that index
 * through the optional top-article list to one item map. The item's articleType picks the handler
 * that builds a Bundle and starts the matching activity. Taps also toggle the static
 * HomeSideShowActivity.isRunning flag and may only collapse the side view instead of opening
 * anything.
 */
package com.solravo.dzrb.zhsh.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.AppraisalAndAskAnswerContent;
import com.solravo.dzrb.zhsh.activity.ImageViewActivity;
import com.solravo.dzrb.zhsh.activity.InnerWebView;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.activity.SeeListItemDetailActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.firstissue.XHSpecialActivity;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewHeaderViewPager extends ViewPager {
	/**
	 * Width divided by height. onMeasure divides the measured width by it, so 4:3 gives 1.3333,
	 * and a width of 720 gives a height of 540. The constructors overwrite it with the string
	 * resource when that resource parses.
	 */
	private double ratio = 1.3333f; // 默认是设置4:3，从配置文件中读取

	private String TAG = "NewHeaderViewPager";

	// 即时保存手指触屏位置
	PointF downP = new PointF();
	/**
	 * curP is overwritten on every event, while downP holds the ACTION_DOWN point. The distance
	 * between the two decides whether a gesture is a tap, a vertical scroll or a horizontal swipe.
	 */
	PointF curP = new PointF();
	private NewHeaderView view;

	OnSingleTouchListener onSingleTouchListener;

	/**
	 * Item maps keyed by field names such as articleType, fileId, title and contentUrl.
	 * setDataList and setDate replace the reference with the caller's list.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> data = new HashMap<String, String>();
	private Context mContext = null;
	private String fullNodeName;
	private Column column;
	/**
	 * When the count is above zero, onSingleTouch takes the page index modulo this count. If the
	 * index list below is set, it then uses the result to look up the real dataList position.
	 */
	private int topArticleListNum;
	private List topArticleListIndex;
 
	/**
	 * Cast from the context in setDataList and used to start every target activity. A tap before
	 * setDataList has been called with an Activity therefore has nothing to start from.
	 */
	public Activity activity = null;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";

	private String thisColumnId = "";
	private boolean isScore;
	/**
	 * Page index handed to onSingleTouch on a tap. Only setDate sets it, so it stays 0 until
	 * setDate is called.
	 */
	private int position;
	private String specialnodeid;
	private HomeSideShowView myMoveView;

	/**
	 * If the resource string cannot be parsed, Double.valueOf throws and the 1.3333 default is
	 * kept. Only a log line records it.
	 */
	public NewHeaderViewPager(Context context) {
		super(context);
		mContext = context;
		String ratioStr = this.getResources()
				.getString(R.string.headrviewAspectRatio);
		try {
			ratio = Double.valueOf(ratioStr);
		} catch (Exception e) {
			Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
		}
	}

	public NewHeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		String ratioStr = this.getResources()
				.getString(R.string.headrviewAspectRatio);
		try {
			ratio = Double.valueOf(ratioStr);
		} catch (Exception e) {
			Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
		}
	}

	/**
	 * A null topArticleListIndex leaves the previous count and index list in place. A null column
	 * keeps the previous column and uses the parent column name as fullNodeName.
	 */
	public void setDataList(Context context,
			ArrayList<HashMap<String, String>> datas, int iParentId,
			String iParentName, String columnId, List topArticleListIndex,
			Column column, NewHeaderView view) {
		dataList = datas;
		mContext = context;
		activity = (Activity) context;
		this.view = view;
		if (topArticleListIndex != null) {
			topArticleListNum = topArticleListIndex.size();
			this.topArticleListIndex = topArticleListIndex;
		}
		thisParentColumnId = iParentId;
		thisParentColumnName = iParentName;
		thisColumnId = columnId;
		if (column != null) {
			this.fullNodeName = column.getFullNodeName();
			this.column = column;
		} else {
			this.fullNodeName = this.thisParentColumnName;
		}
	}

	public void setScore(boolean isScore) {
		this.isScore = isScore;
	}

	/**
	 * Updates only the page index, list and column identifiers. The activity and context bound by
	 * setDataList stay as they were.
	 */
	public void setDate(int currentIndex,
			ArrayList<HashMap<String, String>> datas, int iParentId,
			String iParentName, String columnId) {

		position = currentIndex;
		dataList = datas;
		thisParentColumnId = iParentId;
		thisParentColumnName = iParentName;
		thisColumnId = columnId;
	}

	/**
	 * 外部调用传参数，设置宽高比，格式：
	 * 
	 * @param ratio宽高比，例如：4:3则此参数必须传浮点型数字，即4/3=1.3333；
	 * @return void
	 */
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public double getRatio() {
		return ratio;
	}

	public void setMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	/**
	 * Returning true for every event routes the whole gesture to onTouchEvent. Taps on child views
	 * are therefore handled here rather than by the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		 return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		curP.x = arg0.getX();
		curP.y = arg0.getY();

		// On down, the start point is recorded and HomeSideShowActivity.isRunning is cleared until
		// up or cancel. The parent is also told not to intercept, so it cannot take the gesture
		// before its direction is known.
		if (arg0.getAction() == MotionEvent.ACTION_DOWN) {
			downP.x = arg0.getX();
			downP.y = arg0.getY();

			HomeSideShowActivity.isRunning = false;
			getParent().requestDisallowInterceptTouchEvent(true);

		}
		// A mostly vertical drag hands interception back to the parent so it can scroll. Any other
		// drag keeps the gesture here for horizontal paging.
		if (arg0.getAction() == MotionEvent.ACTION_MOVE) {
			HomeSideShowActivity.isRunning = false;
			if (isVerticalMove(downP.x, curP.x, downP.y, curP.y)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		if (arg0.getAction() == MotionEvent.ACTION_CANCEL) {
			HomeSideShowActivity.isRunning = true;
		}

		// A tap returns true without calling super, so the ViewPager does not react to it. When
		// the side view reports state 1 or 2, the tap only moves it back to main and opens
		// nothing. A drag that is not a tap falls through to super for normal paging.
		if (arg0.getAction() == MotionEvent.ACTION_UP) {
			HomeSideShowActivity.isRunning = true;
			if (isClick(downP.x, curP.x, downP.y, curP.y)) {

				Log.i(TAG, "单击了头条");

				if (myMoveView != null) {
					int now_state = myMoveView.getNowState();
					// 侧边菜单展开时先收回菜单
					if (now_state == 1) {

						myMoveView.moveToMain(true);

					} else if (now_state == 2) {
						myMoveView.moveToMain(true);
					} else {
						onSingleTouch(position);
					}
				}
				else{
					onSingleTouch(position);
				}
				return true;
			}
		}
		return super.onTouchEvent(arg0);
	}

	/**
	 * A move counts as vertical when yMove is at least twice xMove. For example, dx=10 and dy=25
	 * gives 20 > 25 false, so it is vertical. dx=15 and dy=25 gives 30 > 25 true, so it is
	 * horizontal.
	 */
	private boolean isVerticalMove(float downX, float currentX, float downY,
			float currentY) {
		float xMove = Math.abs(downX - currentX);
		float yMove = Math.abs(downY - currentY);

		if (2 * xMove > yMove) {
			return false;
		} else {
			return true;

		}
	}

	/**
	 * A tap means the straight-line distance from down to up is under 10 pixels. dx=6 and dy=8
	 * gives exactly 10, so that gesture is not a tap.
	 */
	private boolean isClick(float x1, float x2, float y1, float y2) {
		if (Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2))) < 10) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Maps the page index to an item before dispatching. With a count of 3 and an index list [2,
	 * 0, 4], position 7 gives 7 % 3 = 1, then index 0. With a count of 0, the position is used
	 * unchanged. A null or empty list only shows a toast.
	 */
	public void onSingleTouch(int position) {
		Log.i(TAG, "position===" + position);
		if (topArticleListNum > 0) {
			position = position % topArticleListNum;
			if (topArticleListIndex != null)
				position = (Integer) topArticleListIndex.get(position);
		}
		if (dataList != null && dataList.size() > 0) {
			data = dataList.get(position);
			Log.i(TAG, "data====" + dataList.get(position));

			String headerType = MapUtils.getString(data, "articleType");
			// Special and live items submit their own click event.
			if (!headerType.equalsIgnoreCase("3")
					&& !headerType.equalsIgnoreCase("6")) {
				((ReaderApplication) activity.getApplication())
						.eventSubmitUtil.submitArticleClickEvent(
								MapUtils.getString(data, "fileId"), fullNodeName);
			}

			String url = MapUtils.getString(data, "imageUrl");

			// Dispatch by articleType: "1" opens the image viewer, "3" a special, "6" a live item,
			// "75" the Q&A content page and "8" ad handling. Any other type opens the news detail
			// page when contentUrl contains getArticleContent, and otherwise goes to ad handling.
			if (headerType.equalsIgnoreCase("1")) {
				dealImageItemClick(null, null, data, position);// 单击打开图片查看页面
			}

			else if (headerType.equalsIgnoreCase("3")) {
				dealSpecial(data);

			} else if (headerType.equalsIgnoreCase("6")) {
				dealLive(data);
			}

			else if (headerType.equalsIgnoreCase("75")) {
				Toast.makeText(mContext, "75", 1).show();
				Intent intent = new Intent(mContext,
						AppraisalAndAskAnswerContent.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("thisMap", data);
				bundle.putInt("theParentColumnId", thisParentColumnId);
				bundle.putString("theParentColumnName", thisParentColumnName);
				// The column id is the text after the first "=", so "columnId=12" gives 12.
				// Without "=", indexOf returns -1 and the whole string is parsed. Non-numeric text
				// throws NumberFormatException.
				bundle.putInt("columnId", Integer.parseInt(thisColumnId
						.substring(thisColumnId.indexOf("=") + 1,
								thisColumnId.length())));
				bundle.putString("theIcon", data.get("theIcon"));
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}

			else if (headerType.equalsIgnoreCase("8")) {
				dealAdItemClick(null, null, data, position);

			} else { // 非图片打开详情页面
				if (MapUtils.getString(data, "contentUrl").contains(
						"getArticleContent")) {
					dealItemClick(null, null, data, position, url);// 单击打开详情页面
				} else {
					// 图文广告点击处理
					dealAdItemClick(null, null, data, position);
				}
			}

		} else {
			Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	/**
	 * 
	 * 打开新闻详情页面
	 * 
	 * @param textView
	 * @param abstractView
	 * @param thisMap
	 * @param currentID
	 * @param imageUrl
	 *            void
	 * @exception
	 */

	private void dealItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID, String imageUrl) {
		// Starts NewsContentViewActivity with request code 201, so the result returns to the host
		// activity's onActivityResult. The whole dataList is attached only in score mode. fileId
		// is sent both as a string and as an integer (theNewsID).
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.i(TAG, "点击查看新闻详情页");
		bundle.putBoolean("isTop", true);
		bundle.putBoolean("isScore", isScore);
		if (isScore) {
			bundle.putSerializable("dataList", dataList);
		}

		bundle.putSerializable("dataMap", thisMap);
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
		bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
		bundle.putString("fullNodeName", fullNodeName);

		bundle.putString("columnId", thisColumnId);
		bundle.putInt("totalCounter", dataList.size());
		bundle.putInt("currentID", currentID);
		bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putInt("thisParentColumnId", thisParentColumnId);
		bundle.putString("thisParentColumnName", thisParentColumnName);
		bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
		bundle.putString("theAbstract",
				MapUtils.getString(thisMap, "attAbstract"));
		bundle.putString("theShareUrl", MapUtils.getString(thisMap, "shareUrl"));
		bundle.putString("theContentUrl",
				MapUtils.getString(thisMap, "contentUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putSerializable("column", column);
		bundle.putInt("thecommentCount", MapUtils.getInteger(thisMap, "countDiscuss"));// 评论量

		// 传递数据 ： imageUrl现在没什么大用

		Log.i(TAG, "imageUrl====" + imageUrl + ",fileId==="
				+ MapUtils.getString(thisMap, "fileId")
				+ ",thisParentColumnId===" + thisParentColumnId
				+ ",thisParentColumnName===" + thisParentColumnName
				+ ",title===" + MapUtils.getString(thisMap, "title")
				+ ",attAbstract===" + MapUtils.getString(thisMap, "attAbstract")
				+ ",contentUrl===" + MapUtils.getString(thisMap, "contentUrl"));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsContentViewActivity.class);
		activity.startActivityForResult(intent, 201);
	}

	/**
	 * Opens ImageViewActivity. Its bundle keys differ from the detail page's, for example
	 * theParentColumnId instead of thisParentColumnId and shareUrl instead of theShareUrl, so both
	 * must match what each target reads.
	 */
	private void dealImageItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.i(TAG, "点击查看某一个图片");

		String version = MapUtils.getString(thisMap, "version");

		bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
		bundle.putString("theContentUrl",
				MapUtils.getString(thisMap, "contentUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));

		bundle.putString("columnId", thisColumnId);

		bundle.putInt("theParentColumnId", thisParentColumnId);
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putString("fullNodeName", fullNodeName);

		bundle.putString("theParentColumnName", thisParentColumnName);

		bundle.putString("version", version);
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putSerializable("column", column);
		bundle.putInt("thecommentCount", MapUtils.getInteger(thisMap, "countDiscuss"));// 评论量

		intent.putExtras(bundle);
		intent.setClass(mContext, ImageViewActivity.class);
		activity.startActivity(intent);

	}

	/**
	 * A non-empty videoUrl takes priority over contentUrl. With a network, it is offered to any
	 * video player through ACTION_VIEW with request code 202. Without one, only an error toast
	 * appears. Only the no-video branch opens the in-app web view.
	 */
	private void dealAdItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID) {
		String url = MapUtils.getString(thisMap, "contentUrl");

		// 如果当前图文广告有视频资源 则优先播放视频
		// 取得视频链接
		String videoUrl = MapUtils.getString(thisMap, "videoUrl");
		Log.i(TAG, "要播放的url====" + videoUrl);
		// 如果有视频链接 则直接播放
		if (null != videoUrl && !videoUrl.equals("")) {
			Log.i(TAG, "广告稿件中有视频资源");

			/** 网络判断 */
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i(TAG, "开始播放视频了");
				Uri uri = Uri.parse(videoUrl);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				intent.setDataAndType(uri, "video/*");
				try {
					activity.startActivityForResult(intent, 202);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.i(TAG, "广告稿件中没有视频资源");
			if (url.startsWith("HTTP://")) {
				url = "http" + url.substring(4);
			} else if (url.startsWith("HTTPS://")) {
				url = "https" + url.substring(5);
			}

			Intent intent = new Intent(activity, InnerWebView.class);
			intent.putExtra("URL", url);
			Bundle bundle = new Bundle();
			bundle.putString("shareUrl",
					MapUtils.getString(thisMap, "contentUrl"));

			bundle.putInt("fileId", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));

			bundle.putSerializable("column", column);

			if (url.contains("/amucsite/vote/vote.html?")) {// 只是在查看投票页面的链接时才生效

				// vType is the text between the last "vType=" and the last "&uid":
				// "...vType=0&uid=5" gives "0". Without "&uid" after vType, the rest of the URL
				// is taken.
				int vTypeStart = url.lastIndexOf("vType=") + "vType=".length();
				int vTypeEnd = url.lastIndexOf("&uid");
				String urlvType = url.substring(vTypeStart,
						vTypeEnd >= vTypeStart ? vTypeEnd : url.length());
				Log.i(TAG, TAG + "--vType--" + urlvType);
				// Vote type "0" needs a signed-in user. Signed out, the login screen opens and the
				// method returns before the web view starts. Signed in, the account's user id is
				// added as uid.
				if (null != urlvType && urlvType.equals("0")) {// 投票问题 0 需要登录
																// 1 不需要登录
					if (!ReaderApplication.isLogin) {
						Toast.makeText(mContext, "请登录后再进行投票", Toast.LENGTH_SHORT)
								.show();
						activity.startActivity(new Intent(activity,
								NewLoginActivity.class));
						return;
					}
					Account account = Account.checkAccountInfo();
					String uid = account.getUserId();
					bundle.putString("uid", uid);
				}

			}

			intent.putExtras(bundle);

			// If no activity matches the intent, the failure is only logged and the user sees
			// nothing.
			try {
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "Nothing available to handle " + intent);

			}
		}

	}

	/**
	 * 
	 * 专题的处理
	 * 
	 * @param thisMap
	 *            void
	 * @exception
	 */
	private void dealSpecial(HashMap<String, String> thisMap) {

		// 点击事件 统计
		((ReaderApplication) activity.getApplication()).eventSubmitUtil
				.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),
						fullNodeName);

		// imageName starts as null, so the first check always passes. The image is the first
		// non-blank of picSmall, picMiddle and picBig. When all are blank, imageUrl is left out of
		// the bundle.
		String imageName = null;
		specialnodeid = MapUtils.getString(thisMap, "linkID");
		if (StringUtils.isBlank(imageName))
			imageName = MapUtils.getString(thisMap, "picSmall");
		if (StringUtils.isBlank(imageName))
			imageName = MapUtils.getString(thisMap, "picMiddle");
		if (StringUtils.isBlank(imageName))
			imageName = MapUtils.getString(thisMap, "picBig");

		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		if (!StringUtils.isBlank(imageName))
			bundle.putString("imageUrl", imageName);
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
		bundle.putString("fullNodeName", fullNodeName);
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putParcelable("myMoveView", myMoveView);

		intent.putExtras(bundle);

		activity.startActivity(intent);
	}

	/**
	 * The SeeLiving object takes its fileId from linkID, while the bundle's integer fileId is the
	 * item's own fileId. The receiving screen gets both.
	 */
	protected void dealLive(HashMap<String, String> thisMap) {

		// 点击事件 统计
		((ReaderApplication) activity.getApplication()).eventSubmitUtil
				.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),
						fullNodeName);

		SeeLiving seeLiving = new SeeLiving();

		seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
		seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
		seeLiving.title = MapUtils.getString(thisMap, "title");
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
		seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
		seeLiving.url = MapUtils.getString(thisMap, "url");

		Intent intent = new Intent(activity, SeeListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putInt("fileId", MapUtils.getInteger(thisMap, "fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Sets the top-article count directly and leaves any earlier index list, column and
	 * fullNodeName in place. When no index list was ever set, a count of 5 and position 12 select
	 * dataList entry 12 % 5 = 2.
	 */
	public void setDataList(Context context,
			ArrayList<HashMap<String, String>> datas, int iParentId,
			String iParentName, String columnId, int topArticleNum) {
		dataList = datas;
		mContext = context;
		activity = (Activity) context;

		this.topArticleListNum = topArticleNum;
		thisParentColumnId = iParentId;
		thisParentColumnName = iParentName;
		thisColumnId = columnId;
	}

	/**
	 * The width is taken from its spec whatever the mode, and the height spec is ignored. Height
	 * is width / ratio truncated, so 1080 / 1.3333 gives 810. Each child is then measured at
	 * exactly width by height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		MeasureSpec.toString(widthMeasureSpec);
		MeasureSpec.toString(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);

		// 高度按宽高比由宽度算出
		int height = (int) (width / ratio);
		MeasureSpec.getMode(heightMeasureSpec);
		int mmode = MeasureSpec.getMode(widthMeasureSpec);
		MeasureSpec.toString(mmode);
		MeasureSpec.toString(height);

		this.setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		measureChildren(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), heightSpec);
	}

	/**
	 * No-argument tap callback; setOnSingleTouchListener stores it in onSingleTouchListener.
	 */
	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

}
