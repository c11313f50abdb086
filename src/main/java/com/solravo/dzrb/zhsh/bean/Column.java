/*
 * Serializable description of one column (栏目): its id, name, version, icons, type, style, link and
 * the path of names from the root, together with the int codes that columnType and related values
 * are compared against. Nothing here checks that columnType holds one of those codes; it is stored
 * exactly as given. Identity rests on columnID alone: equals and hashCode both use it, so two
 * instances with the same id count as one column in sets and map keys. getFullNodeName builds a
 * display path from casNames and falls back to columnName when no path was set.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 栏目属性实体
 */
public class Column implements Serializable {

	/**
	 * Fixed so that serialized Column objects stay readable across builds; changing it makes
	 * previously serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3563794809210853295L;

	/**
	 * Column type codes in the 2xx range, matched against columnType; the list is not ordered by
	 * value, so check every entry before taking a number for a new code.
	 */
	public static final int TYPE_COLUMN_NEWS = 201;// 资讯类
	public static final int TYPE_COLUMN_IMAGE = 202;// 资讯图集类
	public static final int TYPE_COLUMN_VIDEO = 203;// 视频类
	public static final int TYPE_COLUMN_WEB = 206;// 固化页类
	public static final int TYPE_COLUMN_HOT = 207;// 热点回应类
	public static final int TYPE_COLUMN_FORUM = 208;// 论坛

	public static final int TYPE_COLUMN_LIFE = 209;// 本地服务
	public static final int TYPE_COLUMN_SELFMEDIA = 210;// 聊天室
	public static final int TYPE_COLUMN_SPECIAL = 211;// 专题
	public static final int TYPE_COLUMN_DATA = 212;// live()

	public static final int TYPE_COLUMN_LOCAL = 205;// 本地图图集
	public static final int TYPE_COLUMN_ASKGOV = 222;// 问政
	public static final int TYPE_COLUMN_HUODONG = 221;// 活动回忆
	public static final int TYPE_COLUMN_FUPIN = 220;// 扶贫
	public static final int TYPE_COLUMN_MESSAGETREE = 223;// 留言树
	public static final int TYPE_COLUMN_SYSTEMMSG = 224;// 系统消息
	public static final int TYPE_COLUMN_RECOMMEND = 214; //推荐频道

	public static final int TYPE_COLUMN_SUBSCRIBE = 215;// 云订阅

	/**
	 * Channel type codes in the 1xx range, kept apart from the 2xx column codes; 218 and 219
	 * further down are grouped with the channel names but sit in the 2xx range.
	 */
	public static final int TYPE_CHANNEL_USER_CHOISE = 107;// 用户选择
	public static final int TYPE_CHANNEL_DIGITAL_NEWSPAPER = 102;// 为电子报
	public static final int TYPE_CHANNEL_LOCAL_SERVICE = 103;// 本地服务
	public static final int TYPE_CHANNEL_INTERACTION = 104;// 互动中心
	public static final int TYPE_CHANNEL_POINT_STORE = 105;// 积分商城
	public static final int TYPE_CHANNEL_WEB = 106;// web
	public static final int TYPE_CHANNEL_NEWS_PAGE = 101;// 新闻页
	public static final int TYPE_CHANNEL_PS = 108;// 政务大厅
    public static final int TYPE_CHANNEL_DISCOLSE = 109; // 信息公开
	public static final int TYPE_CHANNEL_TPOIC_COMMUNICATE = 107;// 话题交流
	
	public static final int TYPE_CHANNEL_MEMBER = 218;// 我的模块
	public static final int TYPE_CHANNEL_COUNCILS = 219;// 专家团

	/**
	 * 资讯的cms数据类型
	 */
	public static final int TYPE_DATA_NOMAL = 0;

	/**
	 * 资讯的cms数据类型
	 */
	public static final int TYPE_DATA_NEWEST = 501;

	/**
	 * Position codes in the 4xxx range, numbered separately from the type codes.
	 */
	public static final int POS_TYPE_YZT = 4000;// 引资通
	public static final int POS_TYPE_RMQ = 4001;// 热腾群
	public static final int POS_TYPE_CHANNEL_LEFT=4002;// 频道左侧
	public static final int POS_TYPE_CHANNEL_BOTTOM=4003;// 频道底部



	/**
	 * Bottom-bar codes in the 5xxx range; the four entries run consecutively from 5000.
	 */
	public static final int TYPE_COLUMN_BOTTOM_CUSTOMERIZE = 5000;// 自定义
	public static final int TYPE_COLUMN_BOTTOM_SEE = 5001;// 看
	public static final int TYPE_COLUMN_BOTTOM_FORUM = 5002;// 论
	public static final int TYPE_COLUMN_BOTTOM_MY = 5003;// 我

	/**
	 * Public, and also exposed through getColumnID and setColumnID; it is the only input to equals
	 * and hashCode, so changing it on an instance already held in a HashSet, or used as a HashMap
	 * key, leaves that entry unreachable by lookup.
	 */
	public int columnID;// 栏目ID
	private boolean showcolumn;// 是否显示栏目

	private boolean isForbidden;

	
	private String columnName;// 栏目名称
	/**
	 * Starts at 0, so a column that never received a version compares lower than any positive
	 * version.
	 */
	private long columnVersion = 0;// 栏目版本
	/**
	 * Both icon URLs start as empty strings rather than null, so callers get "" until a setter
	 * runs; columnName and the other strings start as null.
	 */
	private String columnImgUrl = "";// 栏目图标
	private String highColumnImgUrl = "";// 高亮栏目图标

	private int columnTopNum = 0;// 栏目置顶内容数量
	private int columnType;// 类型
	private int columnStyle;// 样式
	private String columnValue;


	private int rssCount;

	
	
	private String CityCode;// 城市名称
	private boolean isChosenColumn;// 是否是用户选择
	
	private boolean isClicked;// 是否已点击
	
	private String sortLetters;// 拼音
	
	/**
	 * Read by getFullNodeName and written by both setCasNames and setFullNodeName; the text is
	 * stored as given, and separators are converted only when it is read through getFullNodeName.
	 */
	private String casNames;// 节点从根到父节点的名称

	/**
	 * The setter stores the caller's list reference without copying, so later changes to that list
	 * show through getArticals.
	 */
	private List<HashMap<String, String>> articals;// 产品的日期和id

	public String getCasNames() {
		return casNames;
	}

	public void setCasNames(String casNames) {
		this.casNames = casNames;
	}

	public int getRssCount() {
		return rssCount;
	}

	public void setRssCount(int rssCount) {
		this.rssCount = rssCount;
	}
	
	
	public boolean isForbidden() {
		return isForbidden;
	}

	public void setForbidden(boolean isForbidden) {
		this.isForbidden = isForbidden;
	}

	public boolean isShowcolumn() {
		return showcolumn;
	}

	public void setShowcolumn(boolean showcolumn) {
		this.showcolumn = showcolumn;
	}

	public boolean isChosencolumn() {
		return isChosenColumn;
	}

	public void setChosenColumn(boolean isChosenColumn) {
		this.isChosenColumn = isChosenColumn;
	}

	public List<HashMap<String, String>> getArticals() {
		return articals;
	}

	public void setArticals(List<HashMap<String, String>> articals) {
		this.articals = articals;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}
	/**
	 * Returns this same instance, not a copy, so changes made through the result change this
	 * column.
	 */
	public Column getColumn(){
		return this;
	}
	
	

	public String getHighColumnImgUrl() {
		return highColumnImgUrl;
	}

	public void setHighColumnImgUrl(String highColumnImgUrl) {
		this.highColumnImgUrl = highColumnImgUrl;
	}

	public int getColumnTopNum() {
		return columnTopNum;
	}

	public void setColumnTopNum(int columnTopNum) {
		this.columnTopNum = columnTopNum;
	}

	

	public int getColumnID() {
		return columnID;
	}

	public void setColumnID(int columnID) {
		this.columnID = columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public long getColumnVersion() {
		return columnVersion;
	}

	public void setColumnVersion(long columnVersion) {
		this.columnVersion = columnVersion;
	}

	public String getColumnImgUrl() {
		return columnImgUrl;
	}

	public void setColumnImgUrl(String columnImgUrl) {
		this.columnImgUrl = columnImgUrl;
	}

	@Override
	public String toString() {
		// Includes linkUrl and rssCount but leaves out description, CityCode, sortLetters,
		// articals and every boolean flag except showcolumn.
		return "Column [columnID=" + columnID + ", columnName=" + columnName + ", columnVersion=" + columnVersion
				+ ", columnImgUrl=" + columnImgUrl + ", highColumnImgUrl=" + highColumnImgUrl + ", " + "columnTopNum="
				+ columnTopNum + ", columnType=" + columnType +",columnStyle=" + columnStyle + ", columnValue=" + columnValue+",linkUrl= "+linkUrl +
				 ", showcolumn=" + showcolumn + ", rssCount=" + rssCount + ",casNames=" + casNames+ "]";
	}


	/**
	 * Uses columnName when casNames is null; otherwise every -> becomes a comma, so
	 * "News->Local->City" yields "News,Local,City". replaceAll reads -> as a regex, but neither
	 * character is special there, so it matches literally. An empty casNames is not null and gives
	 * an empty result, not the column name.
	 */
	public String getFullNodeName(){
		String result;
		if (casNames == null){
			result = columnName;
		}else{
			result = casNames.replaceAll("->", ",");
		}
		return result;
	}

	/**
	 * Writes the same field as setCasNames, unconverted, so setFullNodeName("A->B") followed by
	 * getFullNodeName() returns "A,B", not the text that was passed in.
	 */
	public void setFullNodeName(String fullNodeName){
		this.casNames = fullNodeName;
	}


	@Override
	public boolean equals(Object o) {
		boolean result;
		// Two Column objects are equal exactly when their columnID values match, whatever their
		// names, versions or other fields.
		if (o instanceof Column){
			Column c = (Column)o;
			result = columnID == c.columnID;
		}else{
			// A non-Column argument, null included, falls through to Object.equals, which compares
			// identity and so returns false here.
			result = super.equals(o);
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Returns the id itself, which matches equals: equal columns always share a hash code.
		return columnID;
	}
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * 频道接入连接
	 */
	private String linkUrl ;

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getColumnStyle() {
		return columnStyle;
	}

	public void setColumnStyle(int columnStyle) {
		this.columnStyle = columnStyle;
	}
}
