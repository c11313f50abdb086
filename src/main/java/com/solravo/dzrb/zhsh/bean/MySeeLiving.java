/*
 * Serializable record of one topic post, with id, creation value, content, topic name and topic id
 * as public strings; toString prints every field.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;

public class MySeeLiving implements Serializable {

	/**
	 * 我的 看 话题实体
	 */

	private static final long serialVersionUID = 6482216145937771242L;
	public String id;
	public String created;
	public String content;
	public String topic;
	public String topicID;// 话题id

	@Override
	public String toString() {
		return "MySeeLiving [id=" + id + ", created=" + created + ", content=" + content + ", topic=" + topic
				+ ", topicID=" + topicID + "]";
	}

}
