/*
 * Holds client settings received from the site: site id and name, customer id, server and template
 * addresses, version update details, ad configuration address, disclosure image and phone, column
 * relations and the app share address. Each field has a plain getter and setter with no
 * validation, so callers read back exactly what was stored. siteId starts at 0 and customerId at
 * "0"; siteName, weatherForeast, the disclosure fields and WebColumnRelation start empty, and the
 * rest start null.
 */
package com.solravo.dzrb.zhsh.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 从网站拿到的客户端的配置信息 
 *
 */
public class AppConfig {
	private int siteId = 0; // 默认值0
	private String siteName = "";
	/**
	 * customerId is a string whose default is the text "0", not a number, so comparisons must use
	 * string equality.
	 */
	private String customerId = "0";
	private String aboutServerAddress;
	private String lastestVersion;
	private String lastestVersionUrl;
	/**
	 * Declared as a raw List, so element types go unchecked and callers must cast what they take
	 * out.
	 */
	private List weiboServerAddress;
	private String contentTemplateAddress;
	private String weatherTemplateAddress;
	private String weatherForeast=""; // 天气预报地址
	/**
	 * Each map in the list holds string keys and values; the setter stores and the getter returns
	 * the same list reference.
	 */
	private ArrayList<HashMap<String, String>> websiteLinks; // 栏目间关系配置
	private String adConfigAddress;
	private String disclosureBackImage=""; // 信息公开查询背景图片
	private String disclosurePhone="";  // 信息公开查询链接电话

	private String WebColumnRelation= "";  //栏目关系分配
	public String getWebColumnRelation() {
		return WebColumnRelation;
	}
	public void setWebColumnRelation(String webColumnRelation) {
		// The field name differs from the parameter only in case, so the assignment needs no this
		// prefix.
		WebColumnRelation = webColumnRelation;
	}
	public String getShareAppAddressesUrl() {
		return shareAppAddressesUrl;
	}
	public void setShareAppAddressesUrl(String shareAppAddressesUrl) {
		this.shareAppAddressesUrl = shareAppAddressesUrl;
	}

	private String shareAppAddressesUrl; // app分享的地址

	public String getDisclosureBackImage() {
		return disclosureBackImage;
	}
	public void setDisclosureBackImage(String disclosureBackImage) {
		this.disclosureBackImage = disclosureBackImage;
	}
	public String getDisclosurePhone() {
		return disclosurePhone;
	}
	public void setDisclosurePhone(String disclosurePhone) {
		this.disclosurePhone = disclosurePhone;
	}
	public String getWeatherForeast() {
		return weatherForeast;
	}
	public void setWeatherForeast(String weatherForeast) {
		this.weatherForeast = weatherForeast;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public String getLastestVersion() {
		return lastestVersion;
	}
	public void setLastestVersion(String lastestVersion) {
		this.lastestVersion = lastestVersion;
	}
	public String getLastestVersionUrl() {
		return lastestVersionUrl;
	}
	public void setLastestVersionUrl(String lastestVersionUrl) {
		this.lastestVersionUrl = lastestVersionUrl;
	}
	public String getAboutServerAddress() {
		return aboutServerAddress;
	}
	public void setAboutServerAddress(String aboutServerAddress) {
		this.aboutServerAddress = aboutServerAddress;
	}

	public List getWeiboServerAddress() {
		return weiboServerAddress;
	}

	public void setWeiboServerAddress(List weiboServerAddress) {
		this.weiboServerAddress = weiboServerAddress;
	}

	public ArrayList<HashMap<String, String>> getWebsiteLinks() {
		return websiteLinks;
	}

	public void setWebsiteLinks(ArrayList<HashMap<String, String>> websiteLinks) {
		this.websiteLinks = websiteLinks;
	}
	public String getContentTemplateAddress() {
		return contentTemplateAddress;
	}
	public void setContentTemplateAddress(String contentTemplateAddress) {
		this.contentTemplateAddress = contentTemplateAddress;
	}
	public String getWeatherTemplateAddress() {
		return weatherTemplateAddress;
	}
	public void setWeatherTemplateAddress(String weatherTemplateAddress) {
		this.weatherTemplateAddress = weatherTemplateAddress;
	}
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getAdConfigAddress() {
		return adConfigAddress;
	}
	public void setAdConfigAddress(String adConfigAddress) {
		this.adConfigAddress = adConfigAddress;
	}

	@Override
	public String toString() {
		// Returns only weatherTemplateAddress, so turning this object into a string shows that
		// address, or null when it is unset.
		return weatherTemplateAddress;
	}

	
	
}
