package com.solravo.dzrb.zhsh.view;

/**
 * 收藏操作的结果回调，由NewsCollectUtil调用。
 */
public interface CollectResultView {

	/** 开始收藏/取消收藏请求之前 */
	void prepareToCollect();

	/** 查询文章是否已收藏的结果 */
	void checkArticleIsCollected(boolean isCollected);

	/** 收藏/取消收藏的服务器返回，失败时为null */
	void handleCollectResult(String result);
}
