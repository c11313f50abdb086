/*
 * Serializable reply listing the user's cards with a status code; each Card carries its number and
 * an active flag, both kept as strings rather than numbers.
 */
package com.solravo.dzrb.zhsh.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户当前的报卡（getCurPCard 的回复）：code "1003" 表示成功。
 */
public class UserCardListResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String code;
    public List<Card> cardList;

    public static class Card implements Serializable {
        private static final long serialVersionUID = 1L;
        /** 卡号 */
        public String no;
        /** "0" 表示有效 */
        public String active;
    }
}
