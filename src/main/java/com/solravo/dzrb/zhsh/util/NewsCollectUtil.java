/*
 * Checks whether an article is among the signed-in user's favorites and sends favorite or
 * unfavorite requests, reporting each outcome to an optional CollectResultView. The constructor
 * caches the user's id and nickname from Account.checkAccountInfo. checkArticleIsCollected uses
 * that cached id, while handleCollect reloads the account first and opens the login screen when
 * none exists. Both operations make their network call in an AsyncTask and deliver results on the
 * UI thread.
 */
package com.solravo.dzrb.zhsh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.view.CollectResultView;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章收藏相关操作：检查收藏状态、收藏/取消收藏
 */
public class NewsCollectUtil {

	private static final String TAG = "NewsCollectUtil";
	private Context mContext;
	/**
	 * May be null; every place that calls it checks for null first.
	 */
	private CollectResultView collectResultView;
	public ReaderApplication readApp = null;

	private String userId;
	private String userName;
	private Account accountInfo;

	public NewsCollectUtil(Context mContext,CollectResultView collectResultView) {
		this.mContext = mContext;
		this.collectResultView = collectResultView;
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		readApp = (ReaderApplication) ((Activity)mContext).getApplication();
		accountInfo = Account.checkAccountInfo();
		if(accountInfo != null){
			userId=accountInfo.getUserId();
			userName=accountInfo.getNickName();
		}
	}
	
	/**
	 * @Description: 检查当前文章是否收藏
	 */
	public void checkArticleIsCollected(String columnId, int newsId){
		CheckCollectAsyncTask mCheckCollectAsyncTask = new CheckCollectAsyncTask();
		// newsId is autoboxed into the Object varargs and read back as an Integer in
		// doInBackground.
		mCheckCollectAsyncTask.execute(columnId,newsId);
	}
	
	/**
	 * @Description: 进行收藏/取消操作
	 * @param columnId
	 * @param newsId
	 * @param curCollectStatus
	 */
	public Boolean handleCollect(String columnId, int newsId,
			int curCollectStatus) {
		// Re-reads the account so that a login completed after construction is picked up.
		accountInfo = Account.checkAccountInfo();
		if(accountInfo != null){
			userId=accountInfo.getUserId();
			userName=accountInfo.getNickName();
		}
		// 检查用户登录状态,如果用户没有登录，弹出登录界面
		boolean isLogin = true;
		if (accountInfo == null) {
			isLogin = false;
			ToastUtils.toastShow(mContext, "使用收藏功能请先登录");
			Intent intent = new Intent();
			intent.setClass(mContext, NewLoginActivity.class);
			mContext.startActivity(intent);
		} else {
			// Flag on the shared application object, set before the request starts.
			readApp.isCollectProcess = true;
			HandleCollectAsyncTask mHandleCollectAsyncTask = new HandleCollectAsyncTask();
			mHandleCollectAsyncTask.execute(columnId, newsId, curCollectStatus);
		}

		// false means the login screen was opened instead of sending a request.
		return isLogin;
	}

	/**
	 * 获取收藏列表并检查当前文章是否在其中
	 */
	private class CheckCollectAsyncTask extends
			AsyncTask<Object, ArrayList<HashMap<String, String>>, ArrayList<HashMap<String, String>>> {

		/**
		 * Saved in the background step so onPostExecute can compare fetched ids against it.
		 */
		int theNewsID = 0;

		@Override
		protected void onPreExecute() {
			if (collectResultView != null) {
				collectResultView.prepareToCollect();
			}
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Object... params) {
			theNewsID = (Integer) params[1];
			// Fetches the favorites of the user id cached at construction for the given column.
			ArrayList<HashMap<String, String>> moreDatas = ReaderHelper
					.getMyFavoriteListFromNet(mContext, userId,
							String.valueOf(params[0]), -1);
			return moreDatas;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> moreDatas) {
			int fileId = -1;
			boolean isCollected = false;

			// Scans every entry even after a match; for newsId 42 and entries with fileId 17 and
			// 42, the result is true. A null or empty list reports the article as not collected.
			if (moreDatas != null && moreDatas.size() > 0) {
				int size = moreDatas.size();
				for (int i = 0; i < size; i++) {
					HashMap<String, String> article = moreDatas.get(i);
					if (article != null && article.size() > 0) {
						fileId = Integer.valueOf(article.get("fileId"));
						if (theNewsID == fileId) {
							isCollected = true;
						}
					}
				}
			}

			if (collectResultView != null) {
				collectResultView.checkArticleIsCollected(isCollected);
			}
		}
	}

	/**
	 * 执行收藏/取消收藏请求
	 */
	private class HandleCollectAsyncTask extends
			AsyncTask<Object, String, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Object... params) { // 最多参数个数：3
			// params are columnId, newsId and status in the order handleCollect passes them; the
			// two ints go through String.valueOf and parseInt.
			String result = ReaderHelper.handleFavorate(userId,
					userName, String.valueOf(params[0]),
					Integer.parseInt(String.valueOf(params[1])),
					Integer.parseInt(String.valueOf(params[2])));
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A blank or null result is reported to the view as null.
			if (!StringUtils.isBlank(result)) {
				if (collectResultView != null) {
					collectResultView.handleCollectResult(result);
				}
			} else {
				if (collectResultView != null) {
					collectResultView.handleCollectResult(null);
				}
			}

		}
	}

}
