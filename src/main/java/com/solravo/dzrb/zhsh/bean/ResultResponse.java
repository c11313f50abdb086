/*
 * Serializable reply holding a result code string, a message and the related Account; toString
 * prints all three.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;

public class ResultResponse implements Serializable {

	private static final long serialVersionUID = -811503720932512392L;

	public String code; // 0: 系统处理 // 1:成功// 2:失败

	public String msg;// 成功或者失败原因

	public Account member;

	@Override
	public String toString() {
		return "ResultResponse [code=" + code + ", msg=" + msg + ", member=" + member + "]";
	}

}
