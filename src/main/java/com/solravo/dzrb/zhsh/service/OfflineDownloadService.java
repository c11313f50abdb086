/*
 * Each start downloads, on its own worker thread, the first page of each chosen sub-column of the
 * first top-level column, then the body of each listed article, through ReaderHelper.
 * ReaderApplication.OfflineDownProgress is set to 0 at the start and rises after each column. It
 * is set to 100 when the worker ends, even on an early return or an exception, and the service
 * then stops for that start id.
 */
package com.solravo.dzrb.zhsh.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离线下载：在后台下载首页各个已选栏目的第一页文章列表及其正文，存入与在线浏览相同的缓存，
 * 进度（0-100）记在 ReaderApplication.OfflineDownProgress。
 */
public class OfflineDownloadService extends Service {
	/**
	 * Number of articles asked for in each column's first page, used both for generating the list
	 * file and for reading it back.
	 */
	private static final int PAGE_COUNT = 20;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final ReaderApplication readApp = (ReaderApplication) getApplication();
		ReaderApplication.OfflineDownProgress = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(readApp);
				} finally {
					// The finally block marks the end as 100 even when download throws or returns
					// early, so anything waiting on the progress sees completion.
					ReaderApplication.OfflineDownProgress = 100;
					// stopSelf with this start id stops the service only if no later start request
					// has arrived since.
					stopSelf(startId);
				}
			}
		}).start();
		// If the process is killed, the service is not restarted, so an interrupted download is
		// not resumed.
		return START_NOT_STICKY;
	}

	private void download(ReaderApplication readApp) {
		if (readApp.columns == null || readApp.columns.isEmpty()) {
			return;
		}
		// The first top-level column is the parent whose chosen sub-columns are downloaded.
		int parentId = readApp.columns.get(0).getColumnID();
		ArrayList<Column> columns = ReaderHelper.getCustomChosenColumns(this, parentId);
		if (columns == null || columns.isEmpty()) {
			return;
		}
		for (int i = 0; i < columns.size(); i++) {
			Column column = columns.get(i);
			ReaderHelper.columnTextFilesDocGenerate(this, readApp.columnServer, column.getColumnID(),
					column.getColumnVersion(), 0, 0, PAGE_COUNT, parentId);
			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(this, column.getColumnID(), 0,
					PAGE_COUNT, FileUtils.getStorePlace(), parentId);
			ArrayList<HashMap<String, String>> articles = ReaderHelper.getColumnArticalsList(map);
			if (articles != null) {
				for (HashMap<String, String> article : articles) {
					String fileId = article.get("fileId");
					String contentUrl = article.get("contentUrl");
					// Only a numeric fileId with a non-empty contentUrl is fetched, so parseInt
					// cannot throw here; other entries are skipped.
					if (fileId != null && fileId.matches("\\d+") && contentUrl != null && contentUrl.length() > 0) {
						ReaderHelper.downLoadNewsContent(this, parentId, Integer.parseInt(fileId), contentUrl,
								new HashMap<String, String>());
					}
				}
			}
			// Integer division: with three columns the progress reads 33, 66 and then 100 after
			// each one.
			ReaderApplication.OfflineDownProgress = (i + 1) * 100 / columns.size();
		}
	}
}
