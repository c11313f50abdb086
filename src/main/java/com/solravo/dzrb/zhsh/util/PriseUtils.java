/*
 * Sends two kinds of background request through ReaderHelper and reports the outcome through an
 * optional PirseSubmitCallback, using the application's columnServer as the base address.
 * submitActivityPirse posts fixed type and event codes with the user, device and site ids through
 * clickPrise. submitFupinPirse sends the user id, article id and expiry date through
 * clickFupinPrise, or opens the login screen when no account is given.
 */
package com.solravo.dzrb.zhsh.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PriseUtils {

	/**
	 * Static client set by the constructor and shared by all instances.
	 */
	private static HttpUtils httpUtils;
	public PriseUtils()
	{
		httpUtils = new HttpUtils(10000,10000);
	}
	
	/**
	 * Only Task calls onStart, before its request; submitActivityPirse reports through onSuccess
	 * or onFail alone.
	 */
	public interface PirseSubmitCallback
	{
		public void onSuccess(String success);
		public void onFail(String msg);
		public void onStart();
	}
	
	/**
	 * account must be non-null here because its user id is read before the task starts; unlike
	 * submitFupinPirse, there is no login redirect.
	 */
	public static void submitActivityPirse(final PirseSubmitCallback callback,final Context mContext, final Account account, final int id)
	{
		final ReaderApplication readApp = (ReaderApplication)mContext.getApplicationContext();
		final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("id", id+""));
		values.add(new BasicNameValuePair("type", "4"));
		values.add(new BasicNameValuePair("eventType", "1"));
		values.add(new BasicNameValuePair("userID", account.getUserId()));
		values.add(new BasicNameValuePair("userOtherID", readApp.deviceId));
		values.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteid)));
		new AsyncTask<Void, Void, Map<String, String>>() {
			@Override
			protected Map<String, String> doInBackground(Void... params) {
				return ReaderHelper.clickPrise(readApp.columnServer, values);
			}
			
			@Override
			protected void onPostExecute(Map<String, String> result) {
				// Succeeds only when the success entry equals the string true, and then passes
				// that string to onSuccess; any other value gives onFail with a fixed message. The
				// map and its success entry must be non-null.
				if(result.get("success").equals(String.valueOf("true")))
				{
					if(callback != null)
					{
						callback.onSuccess(result.get("success").toString());
					}
				}else if(callback != null)
				{
					callback.onFail("失败");
				}
			};
		}.execute();
	}
	
	public static void submitFupinPirse(PirseSubmitCallback callback,final Context context, final Account account, final int newsId,final String expiryDate)
	{
		final ReaderApplication readApp = (ReaderApplication)context.getApplicationContext();
		if(account != null)
		{
			Task task = new Task(callback,readApp,account.getUserId(),newsId+"",expiryDate);
			task.execute();
		}else
		{
			// Without an account, no task runs and the callback is never called; the login screen
			// opens instead.
			Intent intent = new Intent(context,NewLoginActivity.class);
			context.startActivity(intent);
		}
	}

	static class Task extends AsyncTask<Void, Void, Map<String, Object>>
	{
		PirseSubmitCallback callback;
		ReaderApplication readApp;
		String userId;
		String fileId;
		String expiryDate;
		
		Task(PirseSubmitCallback callback,ReaderApplication app,String userId,String fileId,String expiryDate)
		{
			this.callback = callback;
			this.readApp =app;
			this.userId = userId;
			this.fileId = fileId;
			this.expiryDate =expiryDate;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			if(callback != null)
			{
				callback.onStart(); 
			}
		}
		
		@Override
		protected void onPostExecute(final Map<String, Object> result) {
			if(callback != null)
			{
				// A status of success calls onSuccess with that value, and any other status calls
				// onFail with the info entry when present, or calls nothing otherwise. A null map,
				// or one without status, gives onFail with a fixed message.
				if(result != null && result.containsKey("status"))
				{
						if(result.get("status").equals(String.valueOf("success")))
						{
							callback.onSuccess(result.get("status").toString());
						}else if(result.containsKey("info"))
						{
							callback.onFail(result.get("info").toString());
						}
				}else
				{
					callback.onFail("失败");
				}
			}
		
		};
		@Override
		protected Map<String, Object> doInBackground(Void... params) 
		{
			// Runs on the background thread with the user id, file id and expiry date captured at
			// construction.
			final Map<String, Object> resultData = ReaderHelper.clickFupinPrise(readApp.columnServer, userId,fileId,expiryDate);
			return resultData;
		};
	}
	
}
