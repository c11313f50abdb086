/*
 * Serializable reply to a card activation, held in two public string fields that callers read
 * directly.
 */
package com.solravo.dzrb.zhsh.digital.epaperhistory.bean;

import java.io.Serializable;

/**
 * 激活报卡的回复：code "1004"/"1005" 表示激活成功，否则 msg 为原因。
 */
public class ActivateEcardResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String code;
    public String msg;
}
