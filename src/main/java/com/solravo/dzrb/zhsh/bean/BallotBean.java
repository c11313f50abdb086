/*
 * Holds one voting item: its id, a map of strings and a list of such maps, all filled through
 * setters, with no getter for itemID.
 */
package com.solravo.dzrb.zhsh.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 投票数据对象bean
 * 
 */
public class BallotBean {
	private String itemID;
	private Map<String, String> mapItemProblem;
	private ArrayList<Map<String, String>> arrItemAnswer;

	public void setArrItemAnswer(ArrayList<Map<String, String>> arrItemAnswer) {
		this.arrItemAnswer = arrItemAnswer;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public void setMapItemProblem(Map<String, String> mapItemProblem) {
		this.mapItemProblem = mapItemProblem;
	}

	/**
	 * Returns the map stored by setMapItemProblem.
	 */
	public Map<String, String> getItemAnswer() {
		return mapItemProblem;
	}

	/**
	 * Returns the list stored by setArrItemAnswer.
	 */
	public ArrayList<Map<String, String>> getItemProblem() {
		return arrItemAnswer;
	}

}
