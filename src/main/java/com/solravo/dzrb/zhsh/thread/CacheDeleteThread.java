/*
 * Deletes every top-level entry of the FounderReader folder whose name is not in KEEP, then every
 * entry of the app's cache directory, and finally sends message 0 to handler when one is given.
 * All of this is blocking file work done inside run().
 */
package com.solravo.dzrb.zhsh.thread;

import android.app.Activity;
import android.os.Handler;

import com.solravo.dzrb.zhsh.common.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 清除缓存：删除 FounderReader 下缓存的栏目、文章和图片文件以及应用的缓存目录，
 * 保留登录信息（Account、SSOStatus）和正文模版（localClientTemplate，其版本记在数据库中）。
 * 完成后给 handler 发送一条消息。
 */
public class CacheDeleteThread implements Runnable {
	private static final List<String> KEEP = Arrays.asList("Account", "SSOStatus", "localClientTemplate");

	private final Activity activity;
	private final Handler handler;

	public CacheDeleteThread(Activity activity, String appID, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		File root = FileUtils.getFile(activity, "FounderReader", FileUtils.STORE_PLACE_PHONE);
		// listFiles gives null for a missing folder or a failed listing; that step is then
		// skipped.
		File[] children = root == null ? null : root.listFiles();
		if (children != null) {
			for (File child : children) {
				// Only top-level names are compared with KEEP.
				if (!KEEP.contains(child.getName())) {
					FileUtils.deleteFiles(child);
				}
			}
		}
		File[] cached = activity.getCacheDir().listFiles();
		if (cached != null) {
			for (File child : cached) {
				FileUtils.deleteFiles(child);
			}
		}
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
}
