/*
 * Holds the server and interface addresses the app calls, one String per endpoint, each reached
 * through a getter and setter pair. No field has an initializer, so every getter returns null
 * until its setter has run. No setter checks format or null. The class does no network work
 * itself; callers read an address from here and build their requests from it.
 */
package com.solravo.dzrb.zhsh.bean;

public class Config {

	
	
	/********************** 所有服务器地址 *******************************************/
	
	/**********************公用地址 *******************************************/
	private String pubServer;
	
	/**********************非公用地址 *******************************************/
	/** 评论 */
	private String commentInterface;
	
	/** 话题投票内容解析 */
	private String  voteInterface;
	
	/** 异常信息上传 */
	private String uploadInterface;
	
	/** 天气预报服务 */
	private String weatherServerInterface;
	
	/** 推送连接服务器 */
	private String androidPushServer;
	
	/** 城市分类在线接口 */
	private String cmsInterface;
	
	/** 云订阅在线接口 */
	private String confingInterface;
	
	/** 惠+ 主站地址 */
	private String activityServer   ;
	
	/** 老主站地址   [文章详情]返回报送内容 */
	private String originalstyleServerInterface;
	
	/** 老主站地址   [文章详情]返回报送内容 */
	private String newOriginalstyleServer;

    /** 文章查到社区的地址 */
	private String uploadForArticleServer;

	/** 用户中心注册的地址 */
	private String registServerInterface;

    /** 信息公开地址 */
    private String disclosureInterface;

    /**
     * Accessors are not arranged in field order; each pair reads or writes only its own field,
     * with no side effects, so setting one address never alters another.
     */
    public String getUploadForArticleServer() {
        return uploadForArticleServer;
    }

    public void setUploadForArticleServer(String uploadForArticleServer) {
        this.uploadForArticleServer = uploadForArticleServer;
    }

    public String getActivityServer() {
		return activityServer;
	}

	public void setActivityServer(String activityServer) {
		this.activityServer = activityServer;
	}

	public String getAndroidPushServer() {
		return androidPushServer;
	}

	public void setAndroidPushServer(String androidPushServer) {
		this.androidPushServer = androidPushServer;
	}

	/**
	 * newOriginalstyleServer and originalstyleServerInterface are separate fields with separate
	 * accessors; setting one does not fill the other.
	 */
	public String getNewOriginalstyleServer() {
		return newOriginalstyleServer;
	}

	public void setNewOriginalstyleServer(String newOriginalstyleServer) {
		this.newOriginalstyleServer = newOriginalstyleServer;
	}

	public String getPubServer() {
		return pubServer;
	}

	public void setPubServer(String pubServer) {
		this.pubServer = pubServer;
	}

	public String getCmsInterface() {
		return cmsInterface;
	}

	public void setCmsInterface(String cmsInterface) {
		this.cmsInterface = cmsInterface;
	}

	public String getDisclosureInterface() {
		return disclosureInterface;
	}

	public void setDisclosureInterface(String disclosureInterface) {
		this.disclosureInterface = disclosureInterface;
	}

	public String getCommentInterface() {
		return commentInterface;
	}

	public void setCommentInterface(String commentInterface) {
		this.commentInterface = commentInterface;
	}


	public String getVoteInterface() {
		return voteInterface;
	}

	public void setVoteInterface(String voteInterface) {
		this.voteInterface = voteInterface;
	}

	public String getUploadInterface() {
		return uploadInterface;
	}

	public void setUploadInterface(String uploadInterface) {
		this.uploadInterface = uploadInterface;
	}

	public String getWeatherServerInterface() {
		return weatherServerInterface;
	}

	public void setWeatherServerInterface(String weatherServerInterface) {
		this.weatherServerInterface = weatherServerInterface;
	}

	/**
	 * These accessors use fileServerInterface, which is declared at the end of the class; Java
	 * lets method bodies use a field declared later, so the order has no effect.
	 */
	public String getFileServerInterface() {
		return fileServerInterface;
	}

	public void setFileServerInterface(String fileServerInterface) {
		this.fileServerInterface = fileServerInterface;
	}

	public String getConfingInterface() {
		return confingInterface;
	}

	public void setConfingInterface(String confingInterface) {
		this.confingInterface = confingInterface;
	}

	public String getOriginalstyleServerInterface() {
		return originalstyleServerInterface;
	}

	public void setOriginalstyleServerInterface(String originalstyleServerInterface) {
		this.originalstyleServerInterface = originalstyleServerInterface;
	}

	public String getRegistServerInterface() {
		return registServerInterface;
	}

	public void setRegistServerInterface(String registServerInterface) {
		this.registServerInterface = registServerInterface;
	}

	private String fileServerInterface;

}
