package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.activity.SeeListItemDetailActivity;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.FocusData;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.firstissue.BallotActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.firstissue.PoliticalSituationArticleActivity;
import com.solravo.dzrb.zhsh.firstissue.XHSpecialActivity;
import com.founder.mobile.common.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Adapter for the news list: item click handlers (live, special, political
 * situation, ballot and the generic article view), plus the row count and
 * view-type logic that decides how each list entry is drawn.
 */
public class NewsAdapter extends ArrayAdapter<HashMap<String, String>> {

	private ReaderApplication readApp ;

	Activity activity;
	Context mContext;
	private ArrayList<HashMap<String, String>> dataList;

	public int currentID;

	private int topArticleNum; // 置顶的新闻Num变量
	private int isBigMode;
	private boolean isScore;

	private boolean isRecommend;
	private int columnStyle;
	private String columnId;

	private FocusData focusData;
	private Column currentColumn;
	private boolean isMyFocus;

	//专题
	private String specialnodeid;
	private HomeSideShowView myMoveView;
	private String fullNodeName;

	//时政
	private String politicalsituationId;

	//投票
	private int votenodeid;
	private int votetype;


	final String COLUMSTYLE_CHANNEL;
	final String LOCATION_CHANNEL;// 定位子频道模版
	final String DATA_CHANNEL;

	private int thisParentColumnId;

	private String thisParentColumnName;

	private List<String> mKeyWords;

	public int type;

	private final static class ViewCache {

		ImageView tagVideoView = null;// 视频标志
		TextView readCountTV = null;// 阅读数
		TextView commentCountTV = null;// 评论数
		TextView titleView = null;// 新闻标题
		TextView sourceView = null;// 新闻来源
		TextView abstractView = null;// 新闻摘要
		ImageView imageView = null;// 新闻图片
		TextView timeView = null;// 新闻时间
		TextView tagView = null;// 新闻标签
		View station;
		View image_station;
		ImageView readCount_ico;
		ImageView commentCount_ico;
	}

	protected void dealLive(HashMap<String, String> thisMap) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
		readApp.eventSubmitUtil.submitArticleViewEvent(""+MapUtils.getString(thisMap, "fileId"), fullNodeName);
		SeeLiving seeLiving = new SeeLiving();
		Log.i("NewsAdapter", "NewsAdapter-dealLive-thisMap-"+thisMap.toString());
		seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
		// The detail screen's fileId comes from linkID, while the bundle's "fileId" is the
		// article's own id.
		seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
		seeLiving.title = MapUtils.getString(thisMap, "title");
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
		seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
		seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
		seeLiving.url = MapUtils.getString(thisMap, "url");
		Intent intent = new Intent(activity, SeeListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putInt("fileId", MapUtils.getInteger(thisMap,"fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	// 显示开关目前不生效
	private void setViewDispaly(ViewCache viewCache,
			boolean isTagDispaly,
			boolean isTimeDispaly,
			boolean isReadCount) {
	}

	protected void dealSpecial(HashMap<String, String> thisMap) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
		readApp.eventSubmitUtil.submitArticleViewEvent(""+MapUtils.getString(thisMap, "fileId"), fullNodeName);
		specialnodeid = MapUtils.getString(thisMap, "linkID");
		String imagePicSmall = MapUtils.getString(thisMap, "picSmall");
		// The image falls back small → middle → big. imageUrl is left out of the bundle when all
		// three are blank.
		if (StringUtils.isBlank(imagePicSmall)) {
			imagePicSmall = MapUtils.getString(thisMap, "picMiddle");
		}
		if (StringUtils.isBlank(imagePicSmall)) {
			imagePicSmall = MapUtils.getString(thisMap, "picBig");
		}
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		if(!StringUtils.isBlank(imagePicSmall)){
			bundle.putString("imageUrl", imagePicSmall);
		}
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
		bundle.putString("fullNodeName", fullNodeName);
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putParcelable("myMoveView", myMoveView);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	protected void dealPoliticalSituation(HashMap<String, String> thisMap, String imageUrl){
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
		String extproperty = MapUtils.getString(thisMap, "extproperty");
		HashMap<String, String> table = null;
		if(!StringUtils.isBlank(extproperty)) {
			table = JsonUtils.toHashMap(extproperty);
		}
		Log.i("NewsAdapter", "extproperty==="+table);
		if(table != null) {
			// When extproperty is blank, politicalsituationId keeps the value from an earlier
			// click. When it stays blank, only the toast is shown.
			politicalsituationId = MapUtils.getString(table, "specialnodeid");
		}
		if (!StringUtils.isBlank(politicalsituationId)) {
			Intent intent = new Intent(activity, PoliticalSituationArticleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("politicalsituationId", politicalsituationId);
			// currentColumn must be set before this handler runs.
			bundle.putInt("parentColumnId", currentColumn.getColumnID());
			bundle.putString("parentColumnName", currentColumn.getColumnName());
			bundle.putSerializable ("thisMap", thisMap);
			bundle.putSerializable ("column", currentColumn);
			bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			bundle.putString("imageUrl", imageUrl);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			Toast.makeText(mContext, "后台发稿错误", Toast.LENGTH_SHORT).show();
		}

	}

	protected void dealBallot(HashMap<String, String> thisMap){
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
		readApp.eventSubmitUtil.submitArticleViewEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

		String extproperty = MapUtils.getString(thisMap, "extproperty");
		HashMap<String, String> table = null;
		if(!StringUtils.isBlank(extproperty)) {
			table = JsonUtils.toHashMap(extproperty);
		}
		if(table != null) {
			// Integer.parseInt throws if either key is absent or not numeric. When extproperty is
			// blank, the values from the previous ballot click are sent.
			votenodeid = Integer.parseInt(MapUtils.getString(table, "votenodeid"));
			votetype = Integer.parseInt(MapUtils.getString(table, "votetype"));
		}
		// The article's fileId is what is sent as parentColumnId.
		int parentColumnId = MapUtils.getInteger(thisMap, "fileId");
		Intent intent = new Intent(activity, BallotActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("votenodeid", votenodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		bundle.putInt("votetype", votetype);
		bundle.putInt("parentColumnId", parentColumnId);

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public void setData(ArrayList<HashMap<String, String>> dataList) {
		InitTopListIndex();
		this.dataList = dataList;
	}

	public void setChannelData(ArrayList<HashMap<String, String>> dataList) {
		this.dataList = dataList;
	}

	/**
	 * The list is emptied in place, so any caller holding the same list sees it cleared.
	 */
	public void setClear() {
		if (dataList != null) {
			dataList.clear();
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		// Style 210 reserves position 0 for a header row (view type 14), so the count is one more
		// than the data, and 1 when there is no list.
		if (columnStyle==210) {
			if (dataList!=null) {
				count = dataList.size() + 1;
			}else {
				count =1;
			}
		}
		else if (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))
				|| LOCATION_CHANNEL.equals(String.valueOf(columnStyle))
				|| DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
			// Channel styles always add one leading row. With top articles, those articles
			// collapse into one row plus a channel row: 10 items with 3 on top give 10 - 3 + 2 = 9
			// rows.
			if (topArticleNum == 0) {
				if (dataList != null) count = dataList.size() + 1;
				else count = 1;
			}else {
				if (dataList != null && dataList.size() > topArticleNum) count = dataList.size() - topArticleNum + 2;
				else count = 2;
			}
		}
		else if (dataList != null && dataList.size() == 0) {
			count = 0;
		} else if(topArticleNum == 0) {
			if (dataList != null && dataList.size() > topArticleNum)
				count = dataList.size() - topArticleNum;
			else
				count = 1;

		} else {
			// Top articles share a single row at position 0: 10 items with 3 on top give 10 - 3 +
			// 1 = 8 rows.
			if (dataList != null && dataList.size() > topArticleNum)
				count = dataList.size() - topArticleNum + 1;
			else
				count = 1;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		if (topArticleNum == 0 && position == 0
				&& COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))) {
			type = 11;
		}
		else if (topArticleNum != 0 && 1 == position
				&& (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle)) || LOCATION_CHANNEL.equals(String.valueOf(columnStyle)))) {
			type = 11;
		}
		else if (210 == columnStyle && 0 == position){
			type = 14;
		}else if (LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
			type = 0;
		} 
		else if (DATA_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
			type = 0;
		} else if (!(topArticleNum == 0) && position == 0) {
			type = 0;
		}
		else {
			// Position 0 holds the top-article row when topArticleNum > 0, so list positions shift
			// back by one before the index lookup.
			int nCnt = 0;
			if (topArticleNum > 0)
				nCnt = 1;
			int currentID = GetListIndex(position-nCnt);
			// Style 210 also has its header at position 0, so the index drops by one more.
			if(currentColumn != null && currentColumn.getColumnStyle() ==210){
				currentID = currentID - 1;
			}
			Log.i("NewsAdapter", "position===" + position + ",nCnt===" + nCnt + ",currentID===" + currentID);
			// A negative index means the position is before the first data row, and it is drawn as
			// an ordinary item.
			if (currentID < 0)
				return 1;
			else {
				if (currentID < dataList.size()) {
					HashMap<String, String> thisMap = dataList
							.get(currentID);
					String headerType = MapUtils.getString(thisMap,"articleType");
					Log.i("NewsAdapter", "NewsAdapter-headerType===" + headerType);
					if(!StringUtils.isBlank(MapUtils.getString(thisMap,"bigPic"))){ //bigPic 为 1 时使用大图样式
						isBigMode = Integer.parseInt(MapUtils.getString(thisMap,"bigPic"));
					}
					// 根据稿件类型选择列表项样式
					if("7".equals(headerType)){
						type = 2;
					}else if("8".equals(headerType)){
						type = 3;
					}else if("4".equals(headerType)){
						type = 4;
					}else if("1".equals(headerType)){
						type = 5;
					}else if("3".equals(headerType)){
						type = 6;
					}else if("68".equals(headerType)){
						type = 7;
					}else if("70".equals(headerType)){
						type = 8;
					}else if("71".equals(headerType)){
						type = 9;
					}else if("72".equals(headerType)){
						type = 2;
					}else if("6".equals(headerType)){
						type = 10;
					}else{ //普通新闻
						type = 1;
					}

					// 大图模式下换用对应的大图样式
					if(type == 4 && isBigMode == 1){
						type = 18;
					}
					if(type == 1 && isBigMode == 1){
						type = 15;
					}
					if(type == 10 && isBigMode == 1){
						type = 16;
					}
					if(type == 5 && isBigMode == 1){
						type = 17;
					}
					if(type == 6 && isBigMode == 1){
						type = 19;
					}

				}
			}
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Every value returned by getItemViewType must lie in 0..19, so this must stay above the
		// largest type used (19).
		return 20;
	}

	@Override
	public HashMap<String, String> getItem(int location) {
		return dataList.get(location);
	}

	@Override
	public long getItemId(int location) {
		// The id is the row position, not the article's fileId.
		return location;
	}

	protected void dealItemClick(TextView vTitle, TextView vAbstract, HashMap<String, String> thisMap, int currentID, String imageUrl) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
		if (vTitle != null) {
		vTitle.setTextColor(Color.parseColor("#a7a7a7"));
		}
		int now_state = 0;
		if (myMoveView != null) {
			now_state = myMoveView.getNowState();
		}

		// If the side view reports state 1 or 2, the click only moves it back to main and no
		// article opens. now_state stays 0 when myMoveView is null, so the second test never
		// reaches a null view.
		if ((myMoveView != null && now_state == 1)||(now_state == 2)) {
			myMoveView.moveToMain(true);
		}else {
			Log.i("NewsAdapter", "点击了新闻");
			MapUtils.getString(thisMap,"contentUrl");
			Log.i("NewsAdapter", "此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			Log.i("NewsAdapter", "点击查看新闻详情页");
			bundle.putString("imageUrl", imageUrl);
			Log.i("NewsAdapter", "在新闻列表中查看某个新闻的imageUrl===="+imageUrl);
			bundle.putString("columnId", columnId);
			boolean isSearchResult = false;
			if(mKeyWords != null && mKeyWords.size() > 0){
				isSearchResult = true;
			}

			if (currentColumn != null && 220 == currentColumn.getColumnStyle()){
				// This writes into the row map held by dataList, so the altered contentUrl
				// persists after the click.
				thisMap.put("contentUrl", MapUtils.getString(thisMap, "contentUrl") + "&columnStyle=" + 220);
			}

			String extproperty = MapUtils.getString(thisMap, "extproperty");

			if (extproperty != null && !StringUtils.isBlank(extproperty)) {
				// Any extproperty text containing "integral" counts as a scored article, and the
				// whole list is then sent along.
				if (extproperty.contains("integral")) {
					isScore = true;
				}else {
					isScore = false;
				}
			}else {
				isScore = false;
			}

			bundle.putBoolean("isScore", isScore);
			if(isScore) {
				bundle.putSerializable("dataList", dataList);
			}
			
			bundle.putBoolean("isMyFocus", isMyFocus);
			if(isMyFocus) {
				bundle.putSerializable("myfocusData", focusData);
			}					
			bundle.putBoolean("isSearchResult", isSearchResult);
			bundle.putInt("totalCounter", dataList.size());
			bundle.putInt("currentID", currentID);
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap,"fileId"));
			bundle.putInt("thisParentColumnId", thisParentColumnId);
			bundle.putInt("countPraise", MapUtils.getInteger(thisMap,"countPraise"));
			bundle.putString("thisParentColumnName", thisParentColumnName);
			bundle.putString("fullNodeName", fullNodeName);
			bundle.putInt("thecommentCount", MapUtils.getInteger(thisMap,"countDiscuss"));
			bundle.putSerializable ("thisMap", thisMap);
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			
			// The result comes back to the activity's onActivityResult under request code 201.
			activity.startActivityForResult(intent, 201);
		}

	}

}
