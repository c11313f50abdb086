/*
 * Describes one collected article by its ids, address, icon, title and abstract. It builds file
 * system paths for the article from a base directory, its attribute id and its news id.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.File;

public class Collect {

	private int collectID;

	private int theAttrID;

	private String theUrl;

	private String theIcon;

	private String theTitle;

	private String theAbstract;

	private int theNewsID;

	public int getCollectID() {
		return collectID;
	}

	public void setCollectID(int collectID) {
		this.collectID = collectID;
	}

	public String getTheUrl() {
		return theUrl;
	}

	public void setTheUrl(String theUrl) {
		this.theUrl = theUrl;
	}

	public String getTheIcon() {
		return theIcon;
	}

	public void setTheIcon(String theIcon) {
		this.theIcon = theIcon;
	}

	public String getTheTitle() {
		return theTitle;
	}

	public void setTheTitle(String theTitle) {
		this.theTitle = theTitle;
	}

	public String getTheAbstract() {
		return theAbstract;
	}

	public void setTheAbstract(String theAbstract) {
		this.theAbstract = theAbstract;
	}

	public int getTheNewsID() {
		return theNewsID;
	}

	public void setTheNewsID(int theNewsID) {
		this.theNewsID = theNewsID;
	}

	public int getTheAttrID() {
		return theAttrID;
	}

	public void setTheAttrID(int theAttrID) {
		this.theAttrID = theAttrID;
	}

	/**
	 * Builds strDir/attrID/attId_<attrID>_newsId_<newsID> with the platform separator; for strDir
	 * "/c", attrID 5 and newsID 12 on a slash-separator system the result is
	 * "/c/5/attId_5_newsId_12". Only the string is built; nothing on disk is checked or created.
	 */
	public String toFile(String strDir) {
		StringBuilder bfFileName = new StringBuilder();
		String filename;

		bfFileName.append(strDir);
		bfFileName.append(File.separator);
		bfFileName.append(this.getTheAttrID());
		bfFileName.append(File.separator);
		bfFileName.append("attId_");
		bfFileName.append(this.getTheAttrID());
		bfFileName.append("_newsId_");
		bfFileName.append(this.getTheNewsID());
		filename = bfFileName.toString();

		return filename;
	}

	/**
	 * Shares the strDir/attrID directory with toFile but ends in the bare news id, so the same
	 * example gives "/c/5/12"; a null strDir is appended as the text "null".
	 */
	public String toFolder(String strDir) {
		StringBuilder bfFileName = new StringBuilder();
		String filename;

		bfFileName.append(strDir);
		bfFileName.append(File.separator);
		bfFileName.append(this.getTheAttrID());
		bfFileName.append(File.separator);
		bfFileName.append(this.getTheNewsID());
		filename = bfFileName.toString();

		return filename;
	}
}
