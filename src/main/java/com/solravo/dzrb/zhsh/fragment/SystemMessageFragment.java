/*
 * Lists the site's messages to the user from pubServer's sysMessage. The request and parsing go
 * through MemberListFragment.getList, and each row shows the title, then the created text and the
 * content.
 */
package com.solravo.dzrb.zhsh.fragment;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.common.MapUtils;

import java.util.HashMap;
import java.util.List;

/**
 * "系统消息": the messages the site sent the user (sysMessage), each with its time and text.
 */
public class SystemMessageFragment extends MemberListFragment<HashMap<String, String>> {

    @Override
    protected List<HashMap<String, String>> loadItems() {
        // Without an account userID is sent as "-1".
        return getList(readApp.pubServer + "sysMessage?siteID=" + ReaderApplication.siteid + "&userID=" + userId, "list");
    }

    @Override
    protected String titleOf(HashMap<String, String> item) {
        return MapUtils.getString(item, "title");
    }

    @Override
    protected String detailOf(HashMap<String, String> item) {
        // The created value and the content are joined by two spaces, so "a" and "b" give "a  b".
        return MapUtils.getString(item, "created") + "  " + MapUtils.getString(item, "content");
    }
}
